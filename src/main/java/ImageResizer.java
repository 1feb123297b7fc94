/*
 * Scales src by type: 1 to w by h/num_item, 2 to height h/num_item, 3 to width w/num_item; any
 * other type returns the previous result.
 */
import com.sun.lwuit.Image;

class ImageResizer {
    public Image resizedImage;

    public Image resizeImage(Image src, int w, int h, int num_item,int type) {
        if(type==1)
        resizedImage = src.scaled(w, h / num_item);
        if(type==2)
            resizedImage = src.scaledHeight(h / num_item);
        if(type==3)
         resizedImage = src.scaledWidth(w / num_item);
        return resizedImage;
    }
}
