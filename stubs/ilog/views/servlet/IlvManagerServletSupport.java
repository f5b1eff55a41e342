// Stand-in for the graphics framework's manager servlet support (not available here): only the members this
// project calls. It answers image, capabilities and action requests for the manager view of its subclass.
package ilog.views.servlet;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the manager view of a subclass over HTTP.
 * <p>
 * <code>request=image</code> (the default) takes <code>bbox=x,y,width,height</code> (manager
 * coordinates), <code>width</code> and <code>height</code> (pixels), an optional
 * <code>layer=name1,name2</code> (the layers drawn, all of {@link #getLayers} if absent; a layer
 * marked hidden that these leave out is drawn with the layer before it) and an
 * optional <code>format</code> (<code>png</code>, the default, or <code>jpeg</code>). An optional
 * <code>action=name(arg1,arg2,...)</code> is handed to the action listeners before the image is
 * drawn. <code>request=capabilities</code> answers the lines <code>bbox=x,y,width,height</code>
 * and <code>layers=name1,name2</code>.
 */
public abstract class IlvManagerServletSupport {
    private Vector actionListeners = new Vector();

    /**
     * Returns the manager view that serves the request.
     */
    public abstract IlvManagerView getManagerView(HttpServletRequest request)
        throws ServletException;

    /**
     * Adds a listener of the actions sent by clients.
     */
    public void addServerActionListener(ServerActionListener listener) {
        if (!actionListeners.contains(listener))
            actionListeners.addElement(listener);
    }

    /**
     * Removes a listener of the actions sent by clients.
     */
    public void removeServerActionListener(ServerActionListener listener) {
        actionListeners.removeElement(listener);
    }

    /**
     * Returns the layers of the manager shown in the view, which a request may show.
     */
    protected IlvManagerLayer[] getLayers(HttpServletRequest request, IlvManagerView view)
        throws ServletException {
        return getAllLayers(view);
    }

    static IlvManagerLayer[] getAllLayers(IlvManagerView view) {
        IlvManager manager = view.getManager();
        Vector layers = new Vector();
        for (int i = 0; i < manager.getLayersCount(); i++)
            if (manager.getManagerLayer(i).isVisible(view))
                layers.addElement(manager.getManagerLayer(i));
        IlvManagerLayer[] result = new IlvManagerLayer[layers.size()];
        layers.copyInto(result);
        return result;
    }

    /**
     * Answers an image, capabilities or action request.
     * @return <code>false</code> if the request type is not one of these.
     */
    public boolean handleRequest(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        String type = request.getParameter("request");
        if (type != null && !type.equals("image") && !type.equals("capabilities"))
            return false;
        IlvManagerView view = getManagerView(request);
        if (view == null)
            throw new ServletException("No manager view for this request");
        synchronized (view) {
            if ("capabilities".equals(type)) {
                writeCapabilities(request, response, view);
                return true;
            }
            String action = request.getParameter("action");
            if (action != null && action.length() != 0)
                fireServerAction(request, view, action);
            writeImage(request, response, view);
        }
        return true;
    }

    void fireServerAction(HttpServletRequest request, IlvManagerView view, String action)
        throws ServletException {
        int open = action.indexOf('(');
        String name = open < 0 ? action : action.substring(0, open);
        Vector args = new Vector();
        if (open >= 0) {
            StringTokenizer st = new StringTokenizer(action.substring(open), ",()", false);
            while (st.hasMoreTokens())
                args.addElement(st.nextToken());
        }
        String[] parameters = new String[args.size()];
        args.copyInto(parameters);
        ServerActionEvent event = new ServerActionEvent(this, request, view, name, parameters);
        Vector listeners = (Vector) actionListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((ServerActionListener) listeners.elementAt(i)).actionPerformed(event);
    }

    private void writeCapabilities(HttpServletRequest request, HttpServletResponse response,
                                   IlvManagerView view)
        throws IOException, ServletException {
        IlvRect bbox = view.getManager().computeBBox(new IlvTransformer());
        IlvManagerLayer[] layers = getLayers(request, view);
        response.setContentType("text/plain");
        response.setHeader("Cache-Control", "no-cache");
        PrintWriter out = response.getWriter();
        out.println("bbox=" + bbox.x + "," + bbox.y + "," + bbox.width + "," + bbox.height);
        out.print("layers=");
        for (int i = 0; i < layers.length; i++)
            out.print((i == 0 ? "" : ",") + layers[i].getName());
        out.println();
        out.flush();
    }

    private void writeImage(HttpServletRequest request, HttpServletResponse response,
                            IlvManagerView view)
        throws IOException, ServletException {
        float[] bbox = parseNumbers(request, "bbox", 4);
        int width = (int) parseNumbers(request, "width", 1)[0];
        int height = (int) parseNumbers(request, "height", 1)[0];
        if (width <= 0 || height <= 0 || bbox[2] <= 0 || bbox[3] <= 0)
            throw new ServletException("Parameters bbox, width and height must be positive");
        String format = request.getParameter("format");
        if (format == null || format.equals("png"))
            format = "png";
        else if (format.equals("jpeg") || format.equals("jpg"))
            format = "jpeg";
        else
            throw new ServletException("Parameter format must be either png or jpeg");

        double sx = width / bbox[2], sy = height / bbox[3];
        IlvTransformer t = new IlvTransformer(sx, 0, 0, sy, -sx * bbox[0], -sy * bbox[1]);
        view.setTransformer(t);
        view.setSize(width, height);

        String names = request.getParameter("layer");
        List shown = names == null ? null : Arrays.asList(names.split(","));
        IlvManagerLayer[] layers = getLayers(request, view);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(view.getBackground() != null ? view.getBackground() : Color.white);
        g.fillRect(0, 0, width, height);
        g.clipRect(0, 0, width, height);
        // A layer marked hidden and not offered to clients is drawn with the layer before it.
        List offered = Arrays.asList(layers);
        boolean drawn = false;
        for (int i = 0; i < view.getManager().getLayersCount(); i++) {
            IlvManagerLayer layer = view.getManager().getManagerLayer(i);
            if (offered.contains(layer) || layer.getProperty("_IlvHiddenLayer") == null)
                drawn = offered.contains(layer) && (shown == null || shown.contains(String.valueOf(layer.getName())));
            if (!drawn || !layer.isVisible(view))
                continue;
            IlvGraphicEnumeration e = layer.getElements();
            while (e.hasMoreElements()) {
                IlvGraphic graphic = e.nextElement();
                if (view.getManager().isVisible(graphic))
                    graphic.draw(g, t);
            }
        }
        g.dispose();

        response.setContentType("image/" + format);
        response.setHeader("Cache-Control", "no-cache");
        ImageIO.write(image, format, response.getOutputStream());
    }

    private static float[] parseNumbers(HttpServletRequest request, String name, int count)
        throws ServletException {
        String value = request.getParameter(name);
        if (value == null)
            throw new ServletException("Parameter " + name + " required");
        StringTokenizer st = new StringTokenizer(value, ",", false);
        float[] result = new float[count];
        try {
            for (int i = 0; i < count; i++)
                result[i] = Float.parseFloat(st.nextToken());
        } catch (RuntimeException e) {
            throw new ServletException("Parameter " + name + " must hold " + count + " numbers");
        }
        return result;
    }
}
