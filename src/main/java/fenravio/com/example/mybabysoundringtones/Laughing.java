/*
 * Builds the laugh tab: inflates its layout, requests a banner ad, fills a list of 29 laugh sounds
 * and binds it to a LaughCustomAdapter. The list is kept in a static field so other classes, such
 * as MyBroadcastReciever together with LaughPage.position, can look up the same sound by index.
 * The list is rebuilt each time the view is created. Taps on rows are counted, and only some of
 * them open LaughPage with the tapped index and then try to show an interstitial ad.
 */
package fenravio.com.example.mybabysoundringtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Laughing extends Fragment {
    ListView listView;
    LaughCustomAdapter adapter;
    /**
     * Positions in this list are shared with other classes: the index passed to LaughPage as "pos"
     * is expected to select the same entry there and in MyBroadcastReciever. The field starts null
     * and gets a fresh list on every onCreateView.
     */
    public static ArrayList<Item>arrayList;
    View view;
    /**
     * Tap counter starting at 1, so with the check below the third tap opens the player and after
     * that every fourth tap does (7th, 11th, ...).
     */
    int click = 1;
    Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.activity_laughing, container, false);

        // Created here so its first ad starts loading at once and can be ready by the time a tap
        // opens LaughPage.
        final ShowInterstitial interstitial = new ShowInterstitial(getActivity());


        final AdView adView = view.findViewById(R.id.admob_adview);
        adView.loadAd(new AdRequest.Builder().build());


        listView = view.findViewById(R.id.laughlist);

        // A new list each time, so the adapter and any later lookup by index see exactly these
        // entries in this order.
        arrayList = new ArrayList<>();

        // Each entry takes a name, a length text, a row image, the option icon and the raw sound
        // resource, which MyBroadcastReciever plays through getMedia(). Reordering changes which
        // sound every stored index refers to.
        arrayList.add(new Item("Baby Laugh", "00:07", R.drawable.la1, R.drawable.optioniconn, R.raw.l_a));
        arrayList.add(new Item("Ahehehe", "00:20", R.drawable.la_2, R.drawable.optioniconn, R.raw.l_b));
        arrayList.add(new Item("Ehehe Oyeoye", "00:12", R.drawable.la_3, R.drawable.optioniconn, R.raw.l_c));
        arrayList.add(new Item("Baby sound", "00:18", R.drawable.la_4, R.drawable.optioniconn, R.raw.l_d));
        arrayList.add(new Item("Oahen hehe", "00:12", R.drawable.la_5, R.drawable.optioniconn, R.raw.l_e));
        arrayList.add(new Item("Aeen Ahaha", "00:07", R.drawable.la_6, R.drawable.optioniconn, R.raw.l_f));
        arrayList.add(new Item("Little Baby", "00:07", R.drawable.la_7, R.drawable.optioniconn, R.raw.l_g));
        arrayList.add(new Item("Cute Laughing", "00:14", R.drawable.la_8, R.drawable.optioniconn, R.raw.l_h));
        arrayList.add(new Item("Aahehe", "00:01", R.drawable.la_9, R.drawable.optioniconn, R.raw.l_i));
        arrayList.add(new Item("Amana poi", "00:17", R.drawable.la_10, R.drawable.optioniconn, R.raw.l_j));
        arrayList.add(new Item("Girl Laughing", "00:07", R.drawable.la_11, R.drawable.optioniconn, R.raw.l_k));
        arrayList.add(new Item("Ouhen ahen", "00:05", R.drawable.la_12, R.drawable.optioniconn, R.raw.l_l));
        arrayList.add(new Item("Oye Msga", "00:04", R.drawable.la_13, R.drawable.optioniconn, R.raw.l_m));
        arrayList.add(new Item("Baby Remix", "00:28", R.drawable.la_14, R.drawable.optioniconn, R.raw.l_n));
        arrayList.add(new Item("Baby Dj", "00:28", R.drawable.la_15, R.drawable.optioniconn, R.raw.l_o));
        arrayList.add(new Item("Ahaha Ennn", "00:20", R.drawable.la_16, R.drawable.optioniconn, R.raw.l_p));
        arrayList.add(new Item("Baby Xmas", "00:03", R.drawable.la_17, R.drawable.optioniconn, R.raw.l_q));
        arrayList.add(new Item("Fart Baby", "00:25", R.drawable.la_18, R.drawable.optioniconn, R.raw.l_r));
        arrayList.add(new Item("Speaking Baby", "00:05", R.drawable.la_19, R.drawable.optioniconn, R.raw.l_s));
        arrayList.add(new Item("Baby checking", "00:19", R.drawable.la_20, R.drawable.optioniconn, R.raw.l_t));
        arrayList.add(new Item("Baby Laugh", "00:10", R.drawable.la_21, R.drawable.optioniconn, R.raw.l_u));
        arrayList.add(new Item("Dady & Baby", "00:21", R.drawable.la_22, R.drawable.optioniconn, R.raw.l_v));
        arrayList.add(new Item("Remix Laugh", "00:07", R.drawable.la_23, R.drawable.optioniconn, R.raw.l_w));
        arrayList.add(new Item("Baby Dj Remix", "00:29", R.drawable.la_24, R.drawable.optioniconn, R.raw.l_x));
        arrayList.add(new Item("Oen hehe", "00:17", R.drawable.la_25, R.drawable.optioniconn, R.raw.l_y));
        arrayList.add(new Item("Hunhehe", "00:27", R.drawable.la_26, R.drawable.optioniconn, R.raw.l_z));
        arrayList.add(new Item("Dj Baby", "00:29", R.drawable.la_27, R.drawable.optioniconn, R.raw.l_a_a));
        arrayList.add(new Item("Christmas Laugh", "00:29", R.drawable.la_28, R.drawable.optioniconn, R.raw.l_a_b));
        arrayList.add(new Item("Baby Laughing", "00:15", R.drawable.la_29, R.drawable.optioniconn, R.raw.l_a_c));

        adapter = new LaughCustomAdapter(getContext(), getActivity(), arrayList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click++;
                // Example: click starts at 1 and taps raise it to 2, 3, 4. At 4 the remainder is
                // 0, so the third tap opens LaughPage. Taps that leave a nonzero remainder do
                // nothing.
                if (click % 4 == 0) {
                    Intent intent = new Intent(getActivity(), LaughPage.class);
                    intent.putExtra("pos", position);
                    startActivity(intent);
                    // Asked for right after LaughPage is started; when no ad is loaded yet, this
                    // call only starts loading another one.
                    interstitial.showInterstitial();
                }
            }
        });
        return view;
    }
}
