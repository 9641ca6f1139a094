// Stand-in for Google Play services app invites (com.google.android.gms.appinvite.AppInviteInvitation):
// with no invite service the invitation is built as a plain share intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteInvitation {
    private AppInviteInvitation() {
    }

    public static final class IntentBuilder {
        private final CharSequence title;
        private String emailHtml;
        private String emailSubject;
        private CharSequence message;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setEmailHtmlContent(String emailHtmlContent) {
            emailHtml = emailHtmlContent;
            return this;
        }

        public IntentBuilder setEmailSubject(String subject) {
            emailSubject = subject;
            return this;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra(Intent.EXTRA_HTML_TEXT, emailHtml);
            return intent;
        }
    }
}
