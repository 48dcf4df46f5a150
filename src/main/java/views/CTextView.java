/*
 * A TextView whose three constructors each apply the typeface returned by FontLoader after the
 * superclass setup, keeping the inherited typeface when loading throws or when shown in a layout
 * editor.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirafen.photo.util.FontLoader;

public class CTextView extends TextView{

    public CTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }


    public void applyTypeface(){
        // Edit mode means a design-tool preview, where the loader is skipped and the default
        // typeface is rendered.
        if(!isInEditMode()){
            try{
                setTypeface(FontLoader.loadTypeface(getContext()));
            }
            catch (Exception e){
                // keep the default typeface if the custom one cannot be loaded
            }
        }
    }
}
