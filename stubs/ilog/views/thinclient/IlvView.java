// Stand-in for the thin client's view (not available here): only the members this project calls. It asks
// the manager servlet at its request URL for the image of its area and shows it.
package ilog.views.thinclient;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

/**
 * Shows an area of the manager of a manager servlet.
 */
public class IlvView extends Canvas {
    private String requestURL;
    private IlvRect bbox;
    private String layers;
    private Image image;
    private IlvInteractor interactor;
    private Hashtable parameters = new Hashtable();

    /**
     * Creates a view of the manager servlet at the given URL.
     */
    public IlvView(String requestURL) {
        this.requestURL = requestURL;
    }

    /**
     * Reads an image resource of a class.
     * @exception IOException if there is no such resource or it can't be read.
     */
    public static Image GetImageFromFile(Class c, String file) throws IOException {
        URL url = c.getResource(file);
        if (url == null)
            throw new IOException("No image " + file);
        return ImageIO.read(url);
    }

    /**
     * Returns the URL of the servlet.
     */
    public String getRequestURL() {
        return requestURL;
    }

    /**
     * Returns the area shown, in manager coordinates: the area set, grown around its center to the
     * proportions of this view, so that both axes have one scale.
     */
    public IlvRect getViewBBox() {
        if (bbox == null)
            readCapabilities(true, false);
        if (bbox == null)
            return new IlvRect(0, 0, 0, 0);
        float w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        float scale = Math.max(bbox.width / w, bbox.height / h);
        return new IlvRect(bbox.x + (bbox.width - scale * w) / 2, bbox.y + (bbox.height - scale * h) / 2,
                           scale * w, scale * h);
    }

    void setViewBBox(IlvRect rect) {
        bbox = new IlvRect(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Sets a parameter sent with the next image requests; a null value removes it.
     */
    public void setAdditionalParameters(String name, String value) {
        if (value == null)
            parameters.remove(name);
        else
            parameters.put(name, value);
    }

    /**
     * Sets the interactor that gets the mouse and key events of this view, or none if null.
     */
    public void setInteractor(IlvInteractor interactor) {
        if (this.interactor != null) {
            removeMouseListener(this.interactor);
            removeMouseMotionListener(this.interactor);
            if (this.interactor instanceof KeyListener)
                removeKeyListener((KeyListener) this.interactor);
            this.interactor.setView(null);
        }
        this.interactor = interactor;
        if (interactor != null) {
            interactor.setView(this);
            addMouseListener(interactor);
            addMouseMotionListener(interactor);
            if (interactor instanceof KeyListener)
                addKeyListener((KeyListener) interactor);
        }
        repaint();
    }

    /**
     * Halves the area shown around its center.
     */
    public void zoomIn() {
        zoom(0.5f);
    }

    /**
     * Doubles the area shown around its center.
     */
    public void zoomOut() {
        zoom(2f);
    }

    private void zoom(float factor) {
        IlvRect r = getViewBBox();
        setViewBBox(new IlvRect(r.x + r.width * (1 - factor) / 2, r.y + r.height * (1 - factor) / 2,
                                r.width * factor, r.height * factor));
        updateImage();
    }

    /**
     * Asks the servlet for the whole area of its manager and its layers, and shows them.
     * @param bbox whether the area shown becomes the whole manager.
     * @param layers whether all layers the servlet offers are shown.
     */
    public void updateAll(boolean bbox, boolean layers) {
        readCapabilities(bbox, layers);
        updateImage();
    }

    private void readCapabilities(boolean bbox, boolean layers) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                new URL(requestURL + "?request=capabilities").openStream(), "UTF-8"));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (bbox && line.startsWith("bbox=")) {
                        StringTokenizer st = new StringTokenizer(line.substring(5), ",");
                        this.bbox = new IlvRect(Float.parseFloat(st.nextToken()),
                                                Float.parseFloat(st.nextToken()),
                                                Float.parseFloat(st.nextToken()),
                                                Float.parseFloat(st.nextToken()));
                    } else if (layers && line.startsWith("layers="))
                        this.layers = line.substring(7);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the servlet for the image of the area shown, with the additional parameters, and
     * shows it.
     */
    public void updateImage() {
        IlvRect r = getViewBBox();
        Dimension size = getSize();
        StringBuffer url = new StringBuffer(requestURL);
        url.append("?request=image&format=png&bbox=").append(r.x).append(',').append(r.y)
            .append(',').append(r.width).append(',').append(r.height)
            .append("&width=").append(Math.max(1, size.width))
            .append("&height=").append(Math.max(1, size.height));
        try {
            if (layers != null)
                url.append("&layer=").append(URLEncoder.encode(layers, "UTF-8"));
            for (Enumeration e = parameters.keys(); e.hasMoreElements(); ) {
                String name = (String) e.nextElement();
                url.append('&').append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) parameters.get(name), "UTF-8"));
            }
            image = ImageIO.read(new URL(url.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        repaint();
    }

    /**
     * Draws the last image over the whole view, then the feedback of the interactor.
     */
    public void paint(Graphics g) {
        if (image != null)
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        if (interactor != null)
            interactor.paint(g);
    }
}
