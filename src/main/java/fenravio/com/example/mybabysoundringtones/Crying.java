/*
 * Builds the Crying tab: it inflates a list layout, loads a banner ad, fills a shared static list
 * with 21 sound entries and binds that list to the ListView through CryCustomAdapter. Each row tap
 * raises a counter. On every fourth tap it opens CryPage with the tapped row's position as "pos"
 * and then shows an interstitial. Because arrayList is public static and rebuilt on each
 * onCreateView, anyone reading Crying.arrayList sees the list from the latest view creation, and
 * "pos" is an index into that list.
 */
package fenravio.com.example.mybabysoundringtones;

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

public class Crying extends Fragment {
    View view;
    ListView listView;
    CryCustomAdapter adapter;
    /**
     * Public static, so it can be read without a reference to this fragment. The whole list is
     * replaced each time the view is created, so code still holding an older reference keeps the
     * previous list.
     */
    public static ArrayList<Item> arrayList;
    /**
     * Fragment field, so a view rebuild does not reset it. Starting from 0, the taps numbered 4,
     * 8, 12 and so on pass the modulo test below.
     */
    int click =0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view  = inflater.inflate(R.layout.activity_crying, container, false);
        listView = view.findViewById(R.id.crylist);

        // One instance per view creation, captured by the click listener so every qualifying tap
        // reuses it.
        final ShowInterstitial interstitial = new ShowInterstitial(getActivity());
        //banner ad

        AdView adView = view.findViewById(R.id.cry_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Constructor order per entry: title, duration text, row image, option icon, raw audio
        // resource. List order defines row positions, so inserting or reordering entries changes
        // the position sent for each sound.
        arrayList = new ArrayList<>();
        arrayList.add(new Item("Baby Crying","00:08", R.drawable.cry_1 , R.drawable.optioniconn,R.raw.c_a));
        arrayList.add(new Item("Oen Crying","00:04", R.drawable.cry_2 , R.drawable.optioniconn,R.raw.c_b));
        arrayList.add(new Item("Loud Crying","00:29", R.drawable.cry_3 , R.drawable.optioniconn,R.raw.c_c));
        arrayList.add(new Item("Little Babies","00:28", R.drawable.cry_4 , R.drawable.optioniconn,R.raw.c_d));
        arrayList.add(new Item("Baby Crying","00:27", R.drawable.cry_5 , R.drawable.optioniconn,R.raw.c_e));
        arrayList.add(new Item("Sneezing & Crying","00:24", R.drawable.cry_6 , R.drawable.optioniconn,R.raw.c_f));
        arrayList.add(new Item("Ahe Ahe","00:13", R.drawable.cry_7 , R.drawable.optioniconn,R.raw.c_g));
        arrayList.add(new Item("Baby Cry","00:19", R.drawable.cry_8 , R.drawable.optioniconn,R.raw.c_h));
        arrayList.add(new Item("Oahen ahen","00:19", R.drawable.cry_9 , R.drawable.optioniconn,R.raw.c_i));
        arrayList.add(new Item("Girlbaby Cry","00:29", R.drawable.cry_10 , R.drawable.optioniconn,R.raw.c_j));
        arrayList.add(new Item("Crying","00:07", R.drawable.cry_11 , R.drawable.optioniconn,R.raw.c_k));
        arrayList.add(new Item("Oun Oaen","00:18", R.drawable.cry_12 , R.drawable.optioniconn,R.raw.c_l));
        arrayList.add(new Item("Girl Cry Loudly","00:20", R.drawable.cry_13 , R.drawable.optioniconn,R.raw.c_m));
        arrayList.add(new Item("Born baby","00:03", R.drawable.cry_14 , R.drawable.optioniconn,R.raw.c_n));
        arrayList.add(new Item("Ahe Ahe","00:10", R.drawable.cry_15 , R.drawable.optioniconn,R.raw.c_o));
        arrayList.add(new Item("Oeen Ahe Ahe","00:29", R.drawable.cry_16 , R.drawable.optioniconn,R.raw.c_p));
        arrayList.add(new Item("Owe aen aen","00:03", R.drawable.cry_17 , R.drawable.optioniconn,R.raw.c_q));
        arrayList.add(new Item("Aeeen","00:07", R.drawable.cry_18 , R.drawable.optioniconn,R.raw.c_r));
        arrayList.add(new Item("Baby Cry","00:06", R.drawable.cry_19 , R.drawable.optioniconn,R.raw.c_s));
        arrayList.add(new Item("Ahe Owen","00:11", R.drawable.cry_20 , R.drawable.optioniconn,R.raw.c_t));
        arrayList.add(new Item("Ounmm","00:28", R.drawable.cry_21 , R.drawable.optioniconn,R.raw.c_u));
        adapter = new CryCustomAdapter(getContext(), getActivity(),arrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                click++;
                // only every fourth click opens the page and shows the interstitial
                if (click%4 == 0)
                {
                Intent intent = new Intent(getActivity(), CryPage.class);
                intent.putExtra("pos",position);
                // Example: if the fourth tap lands on row 5, CryPage starts with pos 5. Taps one
                // to three open nothing, and the interstitial is requested only after the activity
                // launch.
                startActivity(intent);
                    interstitial.showInterstitial();

                }
            }
        });

        return view;
    }

}
