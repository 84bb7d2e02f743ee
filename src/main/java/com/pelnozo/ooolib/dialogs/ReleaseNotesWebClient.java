/*
 * Once the release notes page finishes loading, makes the okay button and WebView visible and
 * removes the progress bar from the layout. It finds all three through the dialog's rootView.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnozo.ooolib.ResourceIds;

class ReleaseNotesWebClient extends WebViewClient {

    final ReleaseNotesDialog dialog;

    ReleaseNotesWebClient( ReleaseNotesDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dialog.rootView.findViewById( ResourceIds.btn_okay ).setVisibility( View.VISIBLE );
        dialog.rootView.findViewById(ResourceIds.wbv).setVisibility( View.VISIBLE );
        dialog.rootView.findViewById( ResourceIds.prb ).setVisibility( View.GONE );
    }
}
