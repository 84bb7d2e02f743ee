/*
 * Draws each ResolveInfo in ClientListDialog's list as a row with the app's icon and label. The
 * icon falls back to the launcher drawable when loading fails or returns null. The label falls
 * back to the package name, and the package name "None" is shown as a prompt string. RowViews sets
 * the row background from the row's position and the list size.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.StringResources;

import java.util.List;

/**
 * Items must be ResolveInfo objects; getView casts each one and would fail on any other type.
 */
public class ClientAdapter extends ArrayAdapter {

    final ClientListDialog dialog;

    public ClientAdapter( ClientListDialog dialog, Context context, List objects ) {
        super( context, LayoutIds.row_icon_text, objects );
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        if ( convertView == null ) {
            convertView = ( (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE) )
                            .inflate( LayoutIds.row_icon_text, null );
        }

        // The row at this position reflects the clients list that ClientListDialog passed in.
        ResolveInfo ri = (ResolveInfo) getItem( position );

        PackageManager manager = convertView.getContext().getPackageManager();
        Context context = convertView.getContext();

        // If both lookups fail, drawable stays null and setImageDrawable(null) clears the image,
        // so a reused row does not keep an earlier app's icon.
        Drawable drawable = null;
        try {
            drawable = ri.activityInfo.loadIcon( manager );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        if ( drawable == null )
            try {
                drawable = dialog.getActivity().getResources().getDrawable( DrawableIds.ic_launcher );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }

        ImageView imageView = (ImageView) convertView.findViewById( ResourceIds.img_icon );
        imageView.setImageDrawable( drawable );

        TextView textView = (TextView) convertView.findViewById( ResourceIds.txt_text );

        String appLabel = MailUtils.getAppLabel( dialog.getSherlockActivity(),  ri.activityInfo.packageName);
        // When MailUtils gives no label, a non-empty package name is used instead: "None" becomes
        // the prompt_me string and any other name is shown as it is. An empty package name leaves
        // appLabel null.
        if ( appLabel == null && !TextUtils.isEmpty( ri.activityInfo.packageName ) )
            if ( ri.activityInfo.packageName.equals( "None" ) )
                appLabel = context.getString(StringResources.prompt_me);
            else
                appLabel = ri.activityInfo.packageName;

        textView.setText( appLabel );

        // Called on every bind, reused views included, because the background depends on position
        // and count.
        RowViews.setListBackground( getCount(), position, convertView );

        // Return the completed view to render on screen
        return convertView;
    }
}
