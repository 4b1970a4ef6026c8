package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * A view that shows a sign-in button. The actual button is created by
 * {@link SignInButtonFactory}; if that fails, a placeholder button is shown
 * instead.
 * </p>
 * <p>
 * Size, color scheme and scopes can be given as the layout attributes
 * <code>buttonSize</code>, <code>colorScheme</code> and
 * <code>scopeUris</code> (whitespace-separated).
 * </p>
 */
public final class SignInButton extends FrameLayout implements
        View.OnClickListener {
    /**
     * Size constant for standard sign-in buttons.
     * 
     * @see SignInButton#setSize
     */
    public static final int SIZE_STANDARD = 0;

    /**
     * Size constant for wide sign-in buttons.
     * 
     * @see SignInButton#setSize
     */
    public static final int SIZE_WIDE = 1;

    /**
     * Size constant for icon-only sign-in buttons.
     * 
     * @see SignInButton#setSize
     */
    public static final int SIZE_ICON = 2;

    /**
     * Color scheme constant for a light-colored sign-in button.
     * 
     * @see SignInButton#setColorScheme
     */
    public static final int COLOR_SCHEME_LIGHT = 0;

    /**
     * Color scheme constant for a dark-colored sign-in button.
     * 
     * @see SignInButton#setColorScheme
     */
    public static final int COLOR_SCHEME_DARK = 1;

    /**
     * Color scheme constant for an automatically chosen color scheme; this is
     * the default.
     * 
     * @see SignInButton#setColorScheme
     */
    public static final int COLOR_SCHEME_AUTO = 2;

    private int buttonSize;
    private int colorScheme;
    private Scope[] scopes;
    /**
     * The inner view currently shown. It is replaced by a new one on every configure call.
     */
    private View button;
    private OnClickListener onClickListener = null;

    /**
     * Annotation to describe the button sizes that can be used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonSize {
    }

    /**
     * Annotation to describe the color schemes that can be used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorScheme {
    }

    /**
     * Creates a sign-in button with the default size and color scheme and no
     * scopes.
     * 
     * @param context The Context object being used.
     */
    public SignInButton(Context context) {
        this(context, null);
    }

    /**
     * Creates a sign-in button using the specified set of attributes.
     * 
     * @param context The Context to create the view in.
     * @param attrs The attributes to apply to this button.
     */
    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a sign-in button with the specified style using the specified set
     * of attributes.
     * 
     * @param context The Context to create the view in.
     * @param attrs The attributes to apply to this button.
     * @param defStyle The default style to apply to this button.
     */
    public SignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
        // Builds the inner button during construction, so button is set once the constructor
        // returns.
        configure(buttonSize, colorScheme, this.scopes);
    }

    private static Button createPlaceholderButton(Context context,
            int buttonSize, int colorScheme, Scope[] scopes) {
        PlaceholderButton placeholderButton = new PlaceholderButton(context);
        placeholderButton.configure(context.getResources(), buttonSize,
                colorScheme, scopes);
        return placeholderButton;
    }

    private void updateButton(Context context) {
        // Removes the previous inner view first, so reconfiguring never leaves two buttons in the
        // layout.
        if (button != null) {
            removeView(button);
        }
        try {
            button = SignInButtonFactory.createButton(context, buttonSize,
                    colorScheme, scopes);
        } catch (ButtonCreator.ButtonLoadException e) {
            // If the factory cannot supply a button, a placeholder with the same size, color
            // scheme and scopes is shown, so the view always has an inner button.
            Log.w("SignInButton",
                    "Sign in button not found, using placeholder instead");
            button = createPlaceholderButton(context, buttonSize, colorScheme,
                    scopes);
        }
        addView(button);
        // A newly created view does not carry over the old one's state, so this view's enabled
        // state is copied to keep a disabled button disabled after reconfiguring.
        button.setEnabled(isEnabled());
        // The inner button always reports clicks to this view, which forwards them with itself as
        // the source.
        button.setOnClickListener(this);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.SignInButton, 0, 0);
        try {
            // Missing attributes default to SIZE_STANDARD and COLOR_SCHEME_AUTO.
            buttonSize = styledAttributes.getInt(
                    R.styleable.SignInButton_buttonSize, SIZE_STANDARD);
            colorScheme = styledAttributes.getInt(
                    R.styleable.SignInButton_colorScheme, COLOR_SCHEME_AUTO);
            String scopeUris = styledAttributes
                    .getString(R.styleable.SignInButton_scopeUris);
            // Without a scopeUris attribute, scopes stays null rather than becoming an empty
            // array.
            if (scopeUris == null) {
                this.scopes = null;
            } else {
                // Trimming first avoids an empty leading element: " a  b " gives ["a", "b"]. An
                // all-whitespace value still gives one empty string.
                String[] split = scopeUris.trim().split("\\s+");
                scopes = new Scope[split.length];
                for (int i = 0; i < split.length; i++) {
                    this.scopes[i] = new Scope(split[i].toString());
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if creating a Scope throws.
            styledAttributes.recycle();
        }
    }

    /**
     * Sets the sign-in button size and color scheme, keeping the current
     * scopes.
     * 
     * @see SignInButton#setSize
     * @see SignInButton#setColorScheme
     * @param size Size of the clickable region.
     * @param colorScheme Color scheme to use for the sign-in button.
     */
    public void configureSizeAndColorScheme(int size, int colorScheme) {
        configure(size, colorScheme, this.scopes);
    }

    /**
     * Sets the sign-in button size, color scheme and scopes, and recreates the
     * button.
     * 
     * @see SignInButton#setSize
     * @see SignInButton#setColorScheme
     * @param size Size of the clickable region.
     * @param colorScheme Color scheme to use for the sign-in button.
     * @param scopes Scopes passed to the button.
     */
    public void configure(int size, int colorScheme, Scope[] scopes) {
        // Every setter ends up here, so any change rebuilds the inner button instead of updating
        // it in place.
        this.buttonSize = size;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
        updateButton(getContext());
    }

    @Override
    public void onClick(View view) {
        // Clicks from an inner view that has since been replaced are ignored. Only the current
        // button is forwarded, with this view as the source.
        if (onClickListener != null && view == button) {
            onClickListener.onClick(this);
        }
    }

    /**
     * Sets the color scheme used. |colorScheme| should be one of
     * {@link #COLOR_SCHEME_LIGHT}, {@link #COLOR_SCHEME_DARK}, or
     * {@link #COLOR_SCHEME_AUTO}.
     * 
     * @see #COLOR_SCHEME_LIGHT
     * @see #COLOR_SCHEME_DARK
     * @see #COLOR_SCHEME_AUTO
     * @param colorScheme Color scheme to use for the sign-in button.
     */
    public void setColorScheme(int colorScheme) {
        configure(buttonSize, colorScheme, scopes);
    }

    /**
     * Sets the enabled state of this view and of the inner sign-in button.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the current inner button in step. updateButton applies the same state to every
        // button it creates later.
        button.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The caller's listener is kept here and never attached to the inner button, so onClick
        // can report this view instead of the inner one.
        this.onClickListener = listener;
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    /**
     * Sets the size for this button. Implemented by a call to
     * {@link #configure(int, int, Scope[])}, using the current scopes and color
     * scheme.
     * 
     * @param size One of {@link #SIZE_STANDARD}, {@link #SIZE_WIDE} or
     *        {@link #SIZE_ICON}.
     * @see #SIZE_STANDARD
     * @see #SIZE_WIDE
     */
    public void setSize(int size) {
        configure(size, colorScheme, scopes);
    }

    /**
     * Sets the scopes used. Implemented by a call to
     * {@link #configure(int, int, Scope[])}, using the current sign-in button
     * size and color scheme.
     * 
     * @param scopes The scopes to pass to the button.
     */
    public void setScopes(Scope[] scopes) {
        configure(buttonSize, colorScheme, scopes);
    }
}
