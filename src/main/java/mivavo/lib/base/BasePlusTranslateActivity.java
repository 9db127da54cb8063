/*
 * Shows a phrase passed in the launching intent as a grid of its space-separated words, in a
 * window sized from the screen width, keeping the screen on and routing volume keys to media
 * audio. onCreate reads the phrase, splits it and hands the words to PlusTranslateAdapter, while
 * the close view ends the activity through the overridden finish, which plays a zoom transition.
 */
package mivavo.lib.base;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivavo.library.R;

import mivavo.lib.base.adapter.PlusTranslateAdapter;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;

public class BasePlusTranslateActivity extends Activity {
    public static final String EXTRA_PHRASE = "EXTRA_PHRASE";
    /**
     * Both constants name the same extra key, so a caller may use either.
     */
    public static final String EXTRA_FROM_TRANSLATE = EXTRA_PHRASE;
    GridView list;
    PlusTranslateAdapter adapter;
    String fromLangCd = "en";
    String lstphrase[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Android requires window features to be requested before setContentView, or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_plus);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setLayout(UtilFunction.getScreenWidth(BasePlusTranslateActivity.this, 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        String strPhrase = (String) getIntent().getSerializableExtra(EXTRA_PHRASE);
        // A null or empty phrase skips all wiring below, so the grid gets no adapter and the close
        // view no listener.
        if(strPhrase != null && !strPhrase.equals("")) {
            // Split on single spaces: "good morning all" gives three cells, while "a  b" gives
            // "a", "" and "b", an empty cell.
            lstphrase = strPhrase.split(" ");
            list = findViewById(R.id.gridview_translate);
            if (strPhrase != null) {
                adapter = new PlusTranslateAdapter(BasePlusTranslateActivity.this, lstphrase);
                list.setAdapter(adapter);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
            findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit uses the zoom animations instead of the default.
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
    }

}
