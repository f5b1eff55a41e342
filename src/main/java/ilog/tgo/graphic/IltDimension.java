/*
 * Holds a float width and height that the constructor, resize and expand keep at zero or above;
 * the public fields can still be set directly without that clamp. apply replaces the size with the
 * absolute result of the transformer's linear part, ignoring translation. equals compares exact
 * float values, and serialization writes a version byte followed by both floats.
 */
package ilog.tgo.graphic;

import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvTransformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class IltDimension implements Cloneable, Serializable {

    public float width;
    public float height;

    static final long serialVersionUID = -4618707059401609409L;

    public IltDimension(float x, float y){
        width = x >= 0 ? x : 0;
        height = y >= 0 ? y : 0;
    }

    public boolean isEmpty(){
        // Empty if either side is zero; for example, 5 x 0 counts as empty.
        return width == 0 || height == 0;
    }

    public void resize(float newWidth, float newHeight){
        width = newWidth >= 0 ? newWidth : 0;
        height = newHeight >= 0 ? newHeight : 0;
    }

    public void apply(IlvTransformer t){
        double w = width;
        double h = height;

        // A pure scale uses only the diagonal factors; for example, x11=2 and x22=-3 turn 4 x 5
        // into 8 x 15.
        if(t.isScale()){
            //optimization
            width   = (float)Math.abs(t.getx11() * w);
            height  = (float)Math.abs(t.getx22() * h);
        }else{
            // Maps the vector (w, h) through the 2x2 part and keeps each component's magnitude; a
            // 90 degree rotation (x11=0, x12=-1, x21=1, x22=0) turns 4 x 5 into 5 x 4.
            width  = (float)Math.abs(t.getx11() * w + t.getx12() * h);
            height = (float)Math.abs(t.getx21() * w + t.getx22() * h);
        }
    }

    public void expand(float dw){
        // dw is added on both sides, so expand(1) turns 4 x 5 into 6 x 7; a negative dw shrinks
        // the size, never below 0.
        width = Math.max(width + (2.0f * dw), 0.0f);
        height = Math.max(height + (2.0f * dw), 0.0f);
    }

    public void expand(float dw, float dh){
        width = Math.max(width + (2.0f * dw), 0.0f);
        height = Math.max(height + (2.0f * dh), 0.0f);
    }

    public Object clone(){
        // Going through the constructor applies the non-negative clamp again, which matters if the
        // public fields were set negative.
        return new IltDimension(this.width, this.height);
    }

    public boolean equals(Object o){
        if(o instanceof IltDimension){
            IltDimension d = (IltDimension)o;
            return width == d.width && height == d.height;
        }else{
            return false;
        }
    }

    public int hashCode(){
        // Folds both sides into one float and hashes its bit pattern, so equal widths and heights
        // give equal hashes.
        return Float.floatToIntBits(width + 5.42276f *height);
    }

    public String toString(){
        return getClass().getName()+"[width="+width+",height="+height+"]";
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeByte(1);     // version number
        // Order matters: readObject reads version 1, then width, then height.
        out.writeFloat(width);
        out.writeFloat(height);
    }
    
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte v = s.readByte();
        switch (v) { // version field:
        case 1:
            width = s.readFloat();
            height = s.readFloat();
            break;

        default:
            // Any version other than 1 is rejected rather than partly read.
            throw new IlInvalidSerialVersionException(this, v);
        }
    }
}
