// Stand-in for Google+ sharing (no longer served): the Builder makes a plain ACTION_SEND intent from what it was given.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private String text = "";
        private Uri url;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Intent getIntent() {
            return intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
        }
    }
}
