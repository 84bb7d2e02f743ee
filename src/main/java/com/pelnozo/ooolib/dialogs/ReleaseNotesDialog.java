/*
 * Shows release notes from a bundled HTML asset in a WebView. onCreateView inflates and keeps
 * rootView, titles the dialog and wires the okay button. onActivityCreated, which runs later,
 * finds the WebView in rootView and loads the page. ReleaseNotesWebClient reads the same rootView
 * to reveal the content once loading ends. onDestroy frees the WebView.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseDialogFragment;

public class ReleaseNotesDialog extends BaseDialogFragment {

    private static final String logTag = ReleaseNotesDialog.class.getName();
    /**
     * Package-visible and set in onCreateView; ReleaseNotesWebClient reads it from onPageFinished.
     */
    View rootView;

    private WebView webView;

    public static ReleaseNotesDialog newInstance( ) {

        return new ReleaseNotesDialog();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {

        super.onActivityCreated( savedInstanceState );

        webView = (WebView) rootView.findViewById( ResourceIds.wbv );
        webView.loadUrl( "file:///android_asset/release_notes.html" );
        // The client is what reveals the content and okay button when the page finishes loading.
        webView.setWebViewClient( new ReleaseNotesWebClient(this) );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setStyle( STYLE_NORMAL, 0 );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        rootView = inflater.inflate( LayoutIds.dialog_upgrade, container, false );

        // A fallback title, kept only when the app's package info cannot be read.
        getDialog().setTitle( StringResources.choose_host_type );

        PackageManager packageManager = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo( getActivity().getPackageName(), 0 );
            // Replaces the fallback title; for example, versionCode 42 gives "Release Notes:
            // 1.42".
            getDialog().setTitle( "Release Notes: 1." + packageInfo.versionCode );
        }
        catch( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }

        Button okayButton = (Button) rootView.findViewById( ResourceIds.btn_okay );
        okayButton.setOnClickListener( new DismissClickListener( this ) );

        return rootView;
    }
    @Override
    public void onDestroy() {

        super.onDestroy();

        // webView is null if onActivityCreated never ran; the empty catch absorbs that and any
        // error from destroy.
        try {
            webView.destroy();
        }
        catch ( Exception ex ) {

        }
    }
    @Override
    public void onPause() {

        super.onPause();
    }

}
