/*
 * Start screen: each of three buttons opens DrawActivity with a "CAT" extra of 0, 1 or 2, choosing
 * the logo category. StartApp is initialised and a banner and an interstitial are requested when
 * the activity is created.
 */
package raltebex.dpmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener{
    private InterstitialAd intAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        setContentView(R.layout.activity_main);
        initListener();
        loadBanner();
        loadIntAd();
    }

    private void loadBanner(){
        AdView adView = findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initListener() {
        findViewById(R.id.art).setOnClickListener(this);
        findViewById(R.id.smook).setOnClickListener(this);
        findViewById(R.id.flags).setOnClickListener(this);
    }

    private void loadIntAd() {
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest request = new AdRequest.Builder().build();
        intAd.loadAd(request);
    }

    @Override
    public void onClick(View v) {
        // One intent serves every case; the CAT value becomes the row index into
        // Constants.ALL_LOGOS in DrawActivity.
        Intent intent = new Intent(this,DrawActivity.class);
        switch (v.getId()){
            case R.id.art:
                intent.putExtra("CAT",0);
                startActivity(intent);

                break;
            case R.id.smook:
                intent.putExtra("CAT",1);
                startActivity(intent);
                break;
            case R.id.flags:
                intent.putExtra("CAT",2);
                startActivity(intent);
                break;
        }
        // The check runs after any click, including ids outside the switch, and no new
        // interstitial is requested here, unlike DrawActivity.
        if(intAd.isLoaded()){
            intAd.show();
        }
    }
}
