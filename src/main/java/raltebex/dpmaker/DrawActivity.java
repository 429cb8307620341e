/*
 * Composes a picture on draw_layout: a logo from the chosen category goes into the frame
 * ImageView, a cropped gallery photo into my_pic, and components from the text dialog are wrapped
 * in LinearLayouts that can be moved, coloured, restyled and removed. selectedView is the single
 * highlighted view; onViewSelected and OnComponentAdded set it, and the colour and font callbacks
 * act on it. Saving clears the highlight, captures draw_layout's drawing cache and writes it as a
 * JPEG on a background task, then shows the interstitial if one is loaded. The logo category comes
 * from the "CAT" extra set by MainActivity.
 */
package raltebex.dpmaker;

import Adapters.LogoAdapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import collageviews.MultiTouchListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import interfaces.OnComponentChangedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawActivity extends AppCompatActivity implements View.OnClickListener,CallBackTouchEvent,AdapterView.OnItemClickListener,OnComponentChangedListener {
    /**
     * Name of the file in the external storage root that the cropper writes to and that
     * addGalleryPicture reads back and deletes.
     */
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    /**
     * After it is shown on a successful save or photo pick, loadIntAd replaces it with a fresh
     * request.
     */
    InterstitialAd intAd;

    /**
     * Row index into Constants.ALL_LOGOS, shared by the logo grid and onItemClick.
     */
    private int category_id = 0;
    /**
     * The view drawn with R.drawable.selection; null means nothing is selected.
     */
    View selectedView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_layout);
        initComponents();
        // The boolean result is ignored; on API 23 and up the permission request only starts here
        // and completes later.
        checkForReadPermission();
        loadIntAd();
    }
    private void loadIntAd() {
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest request = new AdRequest.Builder().build();
        intAd.loadAd(request);
    }
    private void initComponents() {
        findViewById(R.id.add_image).setOnClickListener(this);
        findViewById(R.id.add_text).setOnClickListener(this);
        findViewById(R.id.font_color).setOnClickListener(this);
        findViewById(R.id.font_style).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.remove).setOnClickListener(this);


        initLogoScroller();
    }

    private void initLogoScroller() {
        // A missing extra gives 0, the first category; an index outside ALL_LOGOS would throw when
        // the adapter is built.
        category_id = getIntent().getIntExtra("CAT",0);
        LogoAdapter la = new LogoAdapter(Constants.ALL_LOGOS[category_id],this);
        GridView gv = findViewById(R.id.logo_grid);
        gv.setAdapter(la);
        gv.setOnItemClickListener(this);
        // The frame gets its own MultiTouchListener with this activity as callback, like each text
        // wrapper.
        findViewById(R.id.frame).setOnTouchListener(new MultiTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_image:
                startActivityForPhotoPick();
                break;
            case R.id.add_text:
                Dialogs.AddTextDialog dialog = new Dialogs.AddTextDialog(this);
                dialog.setOnComponentAdded(this);
                dialog.show();
                break;
            case R.id.font_color:
                Dialogs.ColorPickerDialog cpd = new Dialogs.ColorPickerDialog(this);
                cpd.setOnColorSelectedListener(this);
                cpd.show();
                break;
            case R.id.font_style:
                Dialogs.FontSelector fc = new Dialogs.FontSelector(this);
                fc.setOnFontChangeListener(this);
                fc.show();
                break;
            case R.id.save:
                // The highlight is removed before capture so the selection drawable does not
                // appear in the saved image.
                if(selectedView != null)selectedView.setBackgroundResource(android.R.color.transparent);
                save();
                break;
            case R.id.remove:
                if(selectedView != null){
                    // Only LinearLayout wrappers are detached from draw_layout; any other selected
                    // view stays in the layout, and selectedView is set to null in both cases.
                    if(selectedView instanceof LinearLayout){
                        ((ViewGroup)findViewById(R.id.draw_layout)).removeView(selectedView);
                    }
                     selectedView = null;
                }
                break;
        }
    }

    private void save() {
        if(selectedView != null)selectedView.setBackgroundResource(android.R.color.transparent);
        View v1 = findViewById(R.id.draw_layout);
        // The cache stays enabled until onPostExecute turns it off, because disabling it destroys
        // the bitmap that the background task is still compressing.
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache();
        Bitmap b = v1.getDrawingCache();
        try {
            saveImageInSdCard(b);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }
    private void saveImageInSdCard(final Bitmap saveLogo) throws IOException{

        // onPreExecute and onPostExecute run on the UI thread, so the dialog, toast and ad are
        // handled there, while doInBackground does the file work off it.
        class Save extends AsyncTask<Void,Void,File>{

            ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(DrawActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setMessage("Saving In Progress");
                dialog.show();
            }

            @Override
            protected File doInBackground(Void... params) {

                /** here we are fetching the path of the external storage and fetching the correct directory. */
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"FB DP");
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream below throws FileNotFoundException and the save reports failure.
                if(!mediaStorageDir.exists())
                    mediaStorageDir.mkdirs();
                /** mediaFileName is the name that will be given to the saved logo. */
                File mediaFileName = new File(mediaStorageDir,System.currentTimeMillis()+".jpg");
                /** here we will write the logo to the external storage in the specified directory. */
                try {
                    // The file is named from the current time in milliseconds, so each save
                    // creates a new file rather than overwriting one.
                    FileOutputStream out = new FileOutputStream(mediaFileName);
                    // Quality 100 is the highest JPEG setting; compress returns false when
                    // encoding fails.
                    boolean written = saveLogo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // The check runs after the stream is closed, so a failed encode still releases
                    // the file before null is returned.
                    if(!written) return null;
                } catch (FileNotFoundException e) {
                    Log.e("ERROR: "," FIle Not Found");
                    return null;
                } catch (IOException e) {
                    Log.e("ERROR: ","FIle SOpa ERRROR");
                    e.printStackTrace();
                    return null;
                }
                // The path is returned only when the write succeeded; null tells onPostExecute
                // that it failed.
                return mediaFileName;
            }

            @Override
            protected void onPostExecute(File v) {
                dialog.dismiss();
                // The message is chosen by whether doInBackground returned a file.
                Toast.makeText(DrawActivity.this,v != null ? "Logo Saved Successfully" : "Logo Could Not Be Saved",Toast.LENGTH_SHORT).show();
                (DrawActivity.this).findViewById(R.id.draw_layout).setDrawingCacheEnabled(false);
                // On failure nothing is scanned and no ad is shown.
                if(v == null) return;
                // let the media scanner pick up the saved file
                (DrawActivity.this).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(v)));
                // An interstitial is used once, so a new one is requested right after showing.
                if(intAd.isLoaded()){
                    intAd.show();
                    loadIntAd();
                }
            }


        }
        new Save().execute();

    }
    private boolean checkForReadPermission(){

        // Runtime permissions exist only from API 23; below that they are granted at install and
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // The request is asynchronous, so this path returns false without waiting for the
                // user's answer.
                ActivityCompat.requestPermissions(DrawActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},1);

                Toast.makeText(getApplicationContext(),"Permission Granted",Toast.LENGTH_LONG).show();
            }else{
                return true;
            }

        }else{
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any RESULT_OK result loads the temporary photo.
        switch(resultCode) {
            case RESULT_OK:
                addGalleryPicture();
                if(intAd.isLoaded()){
                    intAd.show();
                    loadIntAd();
                }
                break;

            default:
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView iv = findViewById(R.id.frame);
        // position indexes the same category row that LogoAdapter was built from.
        iv.setImageResource(Constants.ALL_LOGOS[category_id][position]);
    }

    @Override
    public void onBackPressed() {
        // No new ad is requested because the activity is finishing.
        if(intAd.isLoaded()){
            intAd.show();
        }
        super.onBackPressed();
    }

    private void addGalleryPicture(){
        // getTempFile creates the file if it is absent; if the cropper wrote nothing, decodeFile
        // gets an empty file and returns null, which clears my_pic.
        File f = getTempFile();
        Bitmap selectedImage = BitmapFactory.decodeFile(f.getAbsolutePath());
        ImageView galleryPic = findViewById(R.id.my_pic);
        // The file is deleted after decoding, when the bitmap is already in memory, so the next
        // pick starts from an empty file.
        if(f.exists())f.delete();
        galleryPic.invalidate();
        galleryPic.setImageBitmap(selectedImage);

    }
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }
    private File getTempFile() {
        // An IOException from createNewFile is ignored and the File is returned whatever happened.
        File f =  new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
        try {
            f.createNewFile();
        } catch (IOException e) {}
        return f;
    }

    private void startActivityForPhotoPick() {
        // The extras ask for a 200 by 200 square crop written as JPEG to the temporary file, which
        // addGalleryPicture later reads.
        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");

        photoPickerIntent.putExtra("crop", "true");
        // indicate output X and Y
        photoPickerIntent.putExtra("outputX", 200);
        photoPickerIntent.putExtra("outputY", 200);
        // indicate aspect of desired crop
        photoPickerIntent.putExtra("aspectX", 1);
        photoPickerIntent.putExtra("aspectY", 1);
        photoPickerIntent.putExtra("output", getTempUri());
        photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Request code 106 is not checked in onActivityResult.
        this.startActivityForResult(photoPickerIntent, 106);
    }

    @Override
    public void OnComponentAdded(View component) {

        // Each component gets its own LinearLayout carrying the touch listener and the selection
        // drawable; the colour and font callbacks rely on the component being child 0.
        LinearLayout ll = new LinearLayout(this);
        ll.setOnTouchListener(new MultiTouchListener(this));
        ll.addView(component,0);

        // The wrapper sizes to its content and starts centred in draw_layout.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rl = findViewById(R.id.draw_layout);

        rl.addView(ll,rllp);

        // The new component becomes the selection, but the previous selection's background is not
        // reset here as it is in onViewSelected.
        selectedView = ll;
        selectedView.setBackgroundResource(R.drawable.selection);





    }

    @Override
    public void OnColorSelected(int color) {
        // Only a wrapper from OnComponentAdded, whose child 0 is a TextView, takes a colour or a
        // font; the frame is left as it is.
        if(selectedView instanceof LinearLayout){
            LinearLayout ll = (LinearLayout)selectedView;
            TextView tv = (TextView)ll.getChildAt(0);
            tv.setTextColor(color);
        }
    }

    @Override
    public void OnFontSelected(Typeface font) {
        if(selectedView instanceof LinearLayout){
            LinearLayout ll = (LinearLayout)selectedView;
            TextView tv = (TextView)ll.getChildAt(0);
            tv.setTypeface(font);
        }
    }

    @Override
    public void onBackGroundAdded(int backgroundId) {

    }

    @Override
    public void onViewSelected(View v) {
        // The old highlight is cleared before moving it, so at most one view shows the selection
        // drawable through this path.
        if(selectedView != null){
            selectedView.setBackgroundResource(android.R.color.transparent);
        }
        selectedView = v;
        selectedView.setBackgroundResource(R.drawable.selection);
    }


}
