/*
 * Paints a colour swatch bitmap in a brush style. A form drawable can act as a mask that the
 * colour is tinted into with SRC_ATOP, and a texture drawable can be laid over the colour. The
 * blank base bitmap and the form and texture drawables are created lazily and cached. The texture,
 * form and size setters drop the caches they affect, so the next render rebuilds them. Each render
 * draws on its own copy of the base, and the drawables keep the bounds of the first bitmap they
 * were loaded against.
 */
package pl.mibedex.colormixer.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import pl.mibedex.colormixer.R;
import pl.mibedex.colormixer.commons.model.Color;
import pl.mibedex.colormixer.commons.model.SimpleColor;

public class BrushRenderer {

    public  static Integer   textureOilbrush   =    R.drawable.color_texture_oilbrush_60_45;
   public  static Integer   textureOilbrushNoform   =    R.drawable.color_texture_oilbrush_noform_60_45;

    public  static  Integer textureOilbrushBig =R.drawable.color_texture_oilbrush_mixed;

    public  static  Integer textureCanvas    = R.drawable.color_texture_canvas_500_400;
    public  static  Integer textureCanvas_small    = R.drawable.color_texture_canvas_300_225;
    public  static  Integer textureCanvas_medium   = R.drawable.color_texture_canvas_400_300;


    public  static  Integer formOilbrush = R.drawable.color_form_oilbrush_60_45;
    public  static  Integer formOilbrushBig = R.drawable.color_form_oilbrush_mixed;
    public  static  Integer formOilbrushReverse = R.drawable.color_texture_form_ffffff_300_200;


    /**
     * A transparent swatch built on the first getEmptyBitmap call and returned on every later
     * call. No setter clears it, so later size changes do not reach it.
     */
    private Bitmap emptyBitmap;

    /**
     * Loaded from the form field on first use. Only setForm clears it, so setWidth and setHeight
     * leave its bounds at the earlier size.
     */
    private BitmapDrawable drawableBrushForm;


    private Drawable drawableBrushTexture;

    /**
     * Cached blank base bitmap. Every render draws on a copy of it.
     */
    private Bitmap bitmap;

    private boolean drawForm;
    private boolean drawTexture;
    private Integer texture = textureOilbrush;
    private Integer form =formOilbrush;

    /**
     * Swatch size. It is in dp unless a render passes pixels=true. The constructors without a size
     * use 150x112.
     */
    private  int width;
    private  int height;


    public BrushRenderer(boolean drawTexture, boolean drawForm,int width,int height) {
        this.drawForm = drawForm;
        this.drawTexture = drawTexture;
        this.width = width;
        this.height = height;
    }

    public BrushRenderer() {
        this(true,true);
    }

    public BrushRenderer(int width,int height) {
        this(true,true,width,height);
    }

    public BrushRenderer(boolean drawTexture, boolean drawForm) {
        this(drawTexture, drawForm,150,112);
    }


    public boolean isDrawTexture() {
        return drawTexture;
    }

    public void setDrawTexture(boolean drawTexture) {
        this.drawTexture = drawTexture;
    }

    public boolean isDrawForm() {
        return drawForm;
    }

    public void setDrawForm(boolean drawForm) {
        this.drawForm = drawForm;
    }

    public  int getTexture() {
        return texture;
    }

    /**
     * Both the texture drawable and the base bitmap are dropped, so the next render reloads the
     * drawable and sizes it against a new base.
     */
    public void setTexture(int texture) {
        this.texture = texture;
        this.drawableBrushTexture = null;
        this.bitmap = null;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
        this.drawableBrushForm = null;
        this.bitmap = null;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        this.bitmap = null;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.bitmap = null;
        this.height = height;
    }

    public Bitmap getBitmap(Color color, Context context) {
      return getBitmap(color,context,width,height);
    }

    public Bitmap getBitmap(Color color, Context context,int width, int height,boolean pixels) {

        // The flags turn the form and texture on or off here. A null value tells getImageBitmap to
        // skip that layer.
        Integer texture = this.drawTexture ? this.texture : null;
        Integer form = this.drawForm? this.form : null;
        return getImageBitmap(color, context, width, height,form,texture,pixels);
    }

    public Bitmap getBitmap(Color color, Context context,int width, int height) {
        return getBitmap(color,context,width,height,false);
    }

    public Bitmap getEmptyBitmap(Context context) {

        if(emptyBitmap ==null){
            // Clearing the cache makes a new blank base of the current size.
            bitmap = null; // reset resized bitmap
            // A transparent colour with no form and no texture goes to the plain fill branch.
            // Drawing argb(0,0,0,0) changes nothing, so the result is a fully transparent copy of
            // the base at the field size in dp.
            emptyBitmap =  getImageBitmap(new SimpleColor( android.graphics.Color.argb(0,0,0,0)),context,width,height,null,null);
        }

        return emptyBitmap;
    }

    /**
     * Copies both switches from the settings. noFormTexture is chosen only when the texture is on
     * and the form is off; every other combination takes normalTexture. setTexture is called each
     * time, so the texture drawable and base cache are always dropped.
     */
    public static void adjustTextureIfNoForm(BrushRenderer brush, Settings settings, int normalTexture, int noFormTexture) {
        brush.setDrawTexture(settings.drawTexture());
        brush.setDrawForm(settings.drawForm());
        if(!brush.isDrawForm() && brush.isDrawTexture()){
            brush.setTexture(noFormTexture);
        }
        else{
            brush.setTexture(normalTexture);
        }
    }

    public Bitmap getImageBitmap(Color color, Context context,int width, int height) {
        return getImageBitmap(color,context,width,height,null,null);
    }
    public Bitmap getImageBitmap(Color color, Context context,int width, int height,Integer form) {
        return getImageBitmap(color,context,width,height,form,null);
    }

    public Bitmap getImageBitmap(Color color, Context context,int width, int height,Integer form,Integer texture) {
        return getImageBitmap(color,context,width,height,form,texture,false);
    }


    /**
     * @param form  on bitmap drawable ( something like mask)
     * @param texture is texture drawable
     *
     */
    public  Bitmap getImageBitmap(Color color, Context context,int width, int height,Integer form,Integer texture,boolean pixels) {

        // A null colour returns before the cached base is created or copied.
        if(color==null) return null;

        Bitmap bitmap = getBitmap( context, width,  height,pixels);
        Canvas canvas = new Canvas(bitmap);
        if(form!=null){
            // The drawable comes from the form field. The form argument only decides whether any
            // form is drawn, and the same holds for texture below.
            BitmapDrawable drawFrom = getDrawableBrushForm(context, bitmap);
            drawFrom.draw(canvas);
            // SRC_ATOP paints the colour only where the form already has alpha, so transparent
            // pixels of the form stay transparent and the form shape becomes the swatch outline.
            canvas.drawColor(color.getColor(), PorterDuff.Mode.SRC_ATOP);

        }

        // add texture
        if(texture!=null){

            // With no form to tint, the whole bitmap is filled with the colour first so the
            // texture has solid colour under it.
            if(form==null){
                // only color
               canvas.drawColor(color.getColor());
            }

            Drawable drawable = getDrawableBrushTexture(context, bitmap);
            // add painting texture
            drawable.draw(canvas);

        }

        if(form==null && texture==null){
            // only color
            canvas.drawColor(color.getColor());
        }

        return bitmap;
    }

    public Bitmap createBitmap(Context context,int width, int height, boolean pixels) {
        // In dp mode each side is scaled by density and truncated. For example, 150x112 at density
        // 1.5 becomes 225x168 px.
        float scale = context.getResources().getDisplayMetrics().density;

        Bitmap bitmap;
        if(!pixels){
            bitmap = Bitmap.createBitmap(
                    (int)(width*scale),
                    (int)(height*scale),
                    Bitmap.Config.ARGB_8888);

        }
        else{
            bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }


    /**
     * Returns the cached drawable, or null if nothing is cached and bitmap is null. The resource
     * must be a bitmap drawable or the cast throws ClassCastException. Bounds make it stretch over
     * the full bitmap.
     */
    public BitmapDrawable getDrawableBrushForm(Context context, Bitmap bitmap) {

        if(drawableBrushForm ==null && bitmap !=null) {
            drawableBrushForm = (BitmapDrawable) context.getResources().getDrawable(form);
            // set size
            drawableBrushForm.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return drawableBrushForm;
    }

    public Drawable getDrawableBrushTexture(Context context, Bitmap bitmap) {

        if(drawableBrushTexture ==null && bitmap !=null){

            drawableBrushTexture  = context.getResources().getDrawable(texture);
            // set size
            drawableBrushTexture.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        }
        return drawableBrushTexture;

    }

    /**
     * Size and pixels only take effect when nothing is cached. Callers get a mutable ARGB_8888
     * copy of the cached blank bitmap.
     */
    private  Bitmap getBitmap(Context context,int width, int height, boolean pixels) {


        if(bitmap ==null) {
            bitmap = createBitmap( context, width,  height,  pixels);
        }

        return bitmap.copy(Bitmap.Config.ARGB_8888, true);

    }


}
