/*
 * Serializable model whose getters and setters read and overwrite the fields without checks, while
 * name and bitmap stay null until set.
 */
package app.model2;

import android.graphics.Bitmap;

import java.io.Serializable;

import app.display.DensityUtils;

/*  Holds an icon name, its bitmap and its width and height,
    both of which start at DEFAULT_SIZE
*/
public class AppIcon implements Serializable
{
    /**
     * Computed once, on class initialization, from 32 dp through DensityUtils.dp.
     */
    public static final int DEFAULT_SIZE = DensityUtils.dp(32.0F);
    public String name;
    public Bitmap bitmap;
    public int width = DEFAULT_SIZE;
    /**
     * Field initializers run in order, so width already holds DEFAULT_SIZE here. A later
     * setWidth() call leaves height unchanged.
     */
    public int height = width;
    
    public String getName()
    {
        return name;
    }

    public int getWidth()
    {
        return width;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public int getHeight()
    {
        return height;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
    
}
