package fenravio.com.example.mybabysoundringtones;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The player of LaughPage over the cry list and its c_* sounds.
 */
public class CryPage extends LaughPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cry sound at "pos", used by the ringtone and alarm-tone buttons.
        fpath = "android.resource://com.example.babysoundsringtones/raw/"
                + getResources().getResourceEntryName(getList().get(position).getMedia());
    }

    @Override
    ArrayList<Item> getList() {
        return Crying.arrayList;
    }
}
