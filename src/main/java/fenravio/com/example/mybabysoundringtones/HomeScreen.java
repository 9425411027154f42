/*
 * Main screen with two tabs, Laughing and Crying, backed by a ViewPager whose PageAdapter receives
 * the tab count. Two listeners keep them in step: swiping pages selects the matching tab, and
 * tapping a tab moves the pager. During setup it also starts a storage read permission request
 * through Dexter. The rest of onCreate does not wait for that request's outcome.
 */
package fenravio.com.example.mybabysoundringtones;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class HomeScreen extends AppCompatActivity {
    ViewPager simpleViewPager;
    TabLayout tabLayout;
    Window window;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        //Initiate tablayout and viewpager
        simpleViewPager = findViewById(R.id.simpleViewPager);
        tabLayout= findViewById(R.id.simpleTablayout);

        //changing the color of statusbar and navigation bar
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
            window.setNavigationBarColor(this.getResources().getColor(R.color.status_bar));

        }

        //add tabs
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Laughing");
        tabLayout.addTab(tab);

        // The check is asynchronous, so the second tab and the pager are set up while the
        // permission prompt may still be open.
        runtimePermision();

        tab = tabLayout.newTab();
        tab.setText("Crying");
        tabLayout.addTab(tab);

        // Create the adapter that will return a fragment for each tab
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        // Set up the ViewPager with the sections adapter.
        simpleViewPager.setAdapter(pageAdapter);
        //add listener
        simpleViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Together with the page listener above, this forms a two-way link, and neither side can
        // drift out of sync after a swipe or a tap.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(simpleViewPager));

    }

    public void runtimePermision()
    {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.getRequestedPermission();

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // of its own first.
                        token.continuePermissionRequest();

                    }
                }).check();
    }






}
