package ilog.tgo.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ilog.tgo.resource.IltrImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WapImageConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A JPEG, loaded as the command line program loads it, becomes a WBMP: type and header 0, the
     * width (136, two bytes) and height, then one bit a pixel, black where a pixel stands out from
     * its neighbours.
     */
    @Test
    public void jpegBecomesWbmp() throws Exception {
        BufferedImage picture = new BufferedImage(136, 8, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.white);
        g.fillRect(8, 0, 128, 8);
        g.dispose();
        File jpeg = folder.newFile("picture.jpg");
        ImageIO.write(picture, "jpg", jpeg);

        ByteArrayOutputStream wbmp = new ByteArrayOutputStream();
        WapImageConverter.Convert(IltrImage.NewImage(jpeg.getPath()), wbmp);

        byte[] bytes = wbmp.toByteArray();
        assertArrayEquals(new byte[] { 0, 0, (byte) 0x81, 0x08, 8 }, Arrays.copyOf(bytes, 5));
        assertEquals(5 + 8 * 17, bytes.length);
        for (int row = 0; row < 8; row++) {
            byte[] line = Arrays.copyOfRange(bytes, 5 + row * 17, 5 + (row + 1) * 17);
            // The edge between the black and the white half is drawn black on both sides.
            assertEquals((byte) 0xFE, line[0]);
            assertEquals((byte) 0x7F, line[1]);
            for (int i = 2; i < line.length; i++)
                assertEquals((byte) 0xFF, line[i]);
        }
    }

    /**
     * A width that is no multiple of 8 keeps the last pixels of the last row, and each row's
     * padding bits are 0. With black ranked black, the WBMP decodes to the picture itself.
     */
    @Test
    public void oddWidthPictureDecodesToItself() throws Exception {
        BufferedImage picture = new BufferedImage(13, 7, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 13; x++)
            for (int y = 0; y < 7; y++)
                picture.setRGB(x, y, (x + y) % 3 == 0 ? 0 : 0xFFFFFF);
        ByteArrayOutputStream wbmp = new ByteArrayOutputStream();
        WapImageConverter.AddBlackRankedColor(0);
        try {
            WapImageConverter.Convert(picture, wbmp);
        } finally {
            WapImageConverter.ResetBlackRankedColorList();
        }
        byte[] bytes = wbmp.toByteArray();
        for (int row = 0; row < 7; row++)
            assertEquals(0, bytes[4 + row * 2 + 1] & 0x07);
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(bytes));
        for (int x = 0; x < 13; x++)
            for (int y = 0; y < 7; y++)
                assertEquals(picture.getRGB(x, y), decoded.getRGB(x, y));
    }

    /** A white ranked colour is white even where it stands out from its neighbours. */
    @Test
    public void whiteRankedColorIsWhite() throws Exception {
        BufferedImage picture = new BufferedImage(8, 1, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++)
            picture.setRGB(x, 0, x == 3 ? 0 : 0xFFFFFF);
        ByteArrayOutputStream wbmp = new ByteArrayOutputStream();
        WapImageConverter.AddWhiteRankedColor(0);
        try {
            WapImageConverter.Convert(picture, wbmp);
        } finally {
            WapImageConverter.ResetWhiteRankedColorList();
        }
        assertEquals(0x10, wbmp.toByteArray()[4] & 0x10);
    }

    /** A width from 16384 takes three bytes, each group but the last with its continuation bit. */
    @Test
    public void wideSizeKeepsContinuationBits() throws Exception {
        ByteArrayOutputStream wbmp = new ByteArrayOutputStream();
        WapImageConverter.Convert(new BufferedImage(16400, 2, BufferedImage.TYPE_INT_RGB), wbmp);
        assertArrayEquals(new byte[] { 0, 0, (byte) 0x81, (byte) 0x80, 0x10, 2 },
                Arrays.copyOf(wbmp.toByteArray(), 6));
    }
}
