package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import trumpet.fingering.trainer.display.DisplayHelper;

/**
 * Shows the bundled about text and a link to the FAQ.
 */
public class AboutActivity extends Activity {

    private void loadAboutText() {
        try (InputStream openRawResource = getResources().openRawResource(R.raw.about)) {
            // Sizes the buffer from available() and fills it with a single read, decoding with the
            // platform default charset. On an IOException the view keeps its layout text. The stream
            // is closed either way.
            byte[] temporaryBuffer = new byte[openRawResource.available()];
            openRawResource.read(temporaryBuffer);
            ((TextView) findViewById(R.id.textViewAbout)).setText(new String(temporaryBuffer));
        } catch (IOException e) {
        }
    }

    public void clickFaq(View view) {
        try {
            // If no app can open the FAQ link, a toast is shown instead.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.faq_url)));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            DisplayHelper.showToast(this, R.string.error_unable_to_connect_web);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        loadAboutText();
    }
}
