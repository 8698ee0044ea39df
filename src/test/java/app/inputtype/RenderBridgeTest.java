package app.inputtype;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import app.ai.types.ImageFormat;
import app.frame.RenderInput;
import app.frame.RenderResult;

public class RenderBridgeTest {

    @Test
    public void aYuvFrameIsRenderedFromItsPlanes() {
        byte[] y = new byte[16];
        for (int i = 0; i < y.length; i++) y[i] = (byte) (i + 1);
        byte[] u = {21, 22, 23, 24};
        byte[] v = {31, 32, 33, 34};
        RenderInput frame = new RenderInput(4, 4);
        frame.setImageBuffer(new RenderInput.ImageBuffer(ImageFormat.FU_FORMAT_YUV_BUFFER, y, u, v));
        frame.getState().setMirrored(true); // the planes are handed back

        RenderResult result = RenderBridge.Holder.get().processInput(frame, 0);

        assertNotNull(result.getTexture());
        byte[] outY = new byte[16];
        byte[] outU = new byte[4];
        byte[] outV = new byte[4];
        result.getYuv().getY().get(outY);
        result.getYuv().getU().get(outU);
        result.getYuv().getV().get(outV);
        assertArrayEquals(y, outY);
        assertArrayEquals(u, outU);
        assertArrayEquals(v, outV);
    }
}
