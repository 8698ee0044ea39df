/*
 * Builds and shows a themed dialog from an inflated layout holding an optional message, icon and
 * up to two buttons. The constructor only stores the context and default display, and build() must
 * run next because it creates the views and the Dialog that every other setter except
 * setWidthRatio uses. The message and button setters fill in text and listeners and set flags, and
 * show() turns those flags into visibility through applyVisibility() before showing the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ViewIds;

public class DialogBuilder
{
    public Dialog dialog;
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;
    public TextView messageView;
    public Button negativeButton;
    public Button positiveButton;
    public ImageView iconView;

    public boolean hasMessage = false;
    public boolean hasPositiveButton = false;
    public boolean hasNegativeButton = false;

    /**
     * Fraction of the display width given to the content layout, so a 1080 px wide display yields
     * 1080 * 0.7 = 756 px.
     */
    public float widthRatio = 0.7f;

    public Context context;
    public Display display;

    public DialogBuilder(Context context)
    {
        this.context = context;
        // The display is read once here, and build() and setWidthRatio() later use its width.
        WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        display = windowManager.getDefaultDisplay();
    }

    public DialogBuilder build()
    {
        // Inflating with a null parent means layout_* attributes on the layout's root element are
        // not applied, so the content width is set in code below.
        View view = LayoutInflater.from(context).inflate(ResourceIds.alertDialogLayout, null);

        contentLayout = (LinearLayout) view.findViewById(ViewIds.contentLayout);
        buttonLayout = (LinearLayout) view.findViewById(ViewIds.buttonLayout);
        // Every optional part starts hidden, and only applyVisibility() reveals the parts whose
        // flags were set.
        buttonLayout.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(ViewIds.message);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(ViewIds.negativeButton);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(ViewIds.positiveButton);
        positiveButton.setVisibility(View.GONE);
        iconView = (ImageView) view.findViewById(ViewIds.icon);
        iconView.setVisibility(View.GONE);

        dialog = new Dialog(context, ResourceIdsAlt.dialogTheme);
        dialog.setContentView(view);

        // The width is truncated to whole pixels and the height wraps its content. This must
        // follow setContentView so it replaces the params set on attach.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams
                ((int) (display.getWidth() * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }
    
    public DialogBuilder setCanceledOnTouchOutside(boolean cancel)
    {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancel)
    {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Before build() this only stores the ratio for build() to use; after build() it also resizes
     * the content at once, for example 0.5 on a 720 px display gives 360 px.
     */
    public DialogBuilder setWidthRatio(float ratio)
    {
        if(contentLayout != null)
            contentLayout.setLayoutParams(new FrameLayout.LayoutParams
                    ((int)(display.getWidth() * ratio), ViewGroup.LayoutParams.WRAP_CONTENT));

        widthRatio = ratio;
        return this;
    }

    /**
     * Maps the three flags to visibility: the message shows only if set, the button row shows if
     * either button was set, and the icon shows only when both buttons were set. Nothing here
     * re-hides the button row, so it relies on build() having hidden it.
     */
    public final void applyVisibility()
    {
        if(!hasMessage)
            messageView.setVisibility(View.GONE);
        if(hasMessage)
            messageView.setVisibility(View.VISIBLE);
        if(hasPositiveButton || hasNegativeButton)
            buttonLayout.setVisibility(View.VISIBLE);
        if(!hasPositiveButton && !hasNegativeButton)
        {
            positiveButton.setVisibility(View.GONE);
            // With no buttons set, the hidden positive button is given a listener that only
            // dismisses the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
        }

        if(hasPositiveButton && hasNegativeButton)
        {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }

        if(hasPositiveButton && !hasNegativeButton)
        {
            positiveButton.setVisibility(View.VISIBLE);
        }

        if(!hasPositiveButton && hasNegativeButton)
        {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The caller's listener runs first and the dialog is dismissed afterwards. A null listener
     * throws when the button is clicked, and calling this again replaces both the text and the
     * listener.
     */
    public DialogBuilder setNegativeButton(String text, final View.OnClickListener listener)
    {
        hasNegativeButton = true;
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * Works like setNegativeButton but for the positive button: it sets the flag and the text and
     * wraps the listener so the dialog dismisses after it runs.
     */
    public DialogBuilder setPositiveButton(String text, final View.OnClickListener listener)
    {
        hasPositiveButton = true;
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * Only sets text and the flag; the message stays hidden until show() applies visibility.
     */
    public DialogBuilder setMessage(String text)
    {
        hasMessage = true;
        messageView.setText(text);
        return this;
    }

    public void show()
    {
        // Visibility has to be applied before showing so the flags set by the setters take effect.
        applyVisibility();
        dialog.show();
    }
    

}
