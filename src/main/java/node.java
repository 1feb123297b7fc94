/*
 * Holds one entry of the parsed configuration tree: item fields such as ID, name, action type and
 * input labels, with child entries kept in next and defaults set by the constructor.
 */
import com.sun.lwuit.Form;

import java.util.Vector;

public class node {
    public String identity;

    public String actionType;

    public String ID;

    public String parentID;

    public String version;

    public String Name;

    public String nextLevel;

    public int levelCount = 0;

    public Vector next = new Vector();

    public int dfs;

    public node parentNode;

    public String description = null;

    public String content = null;

    public int inputFieldNumber = 0;

    public String type = null;

    public String type1;

    public String iconURL;

    public String icon;

    public String buttonText = null;

    public int buttonNumber = 0;

    public String[] label;

    public String[] inputsuggestion;

    public String number = null;

    public String productType;

    public node() {
        this.dfs = 0;
        // Default icon path, kept unless the parsed item supplies iconUrl.
        this.iconURL = "/img/self_serv.png";
    }
    public Form    myForm;
}
