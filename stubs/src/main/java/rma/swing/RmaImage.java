// Stand-in for the outside library class rma.swing.RmaImage (not part of this project).
package rma.swing;

import java.awt.image.BufferedImage;
import java.net.URL;
import javax.swing.ImageIcon;

public final class RmaImage
{
	private RmaImage() {}

	/** An image from the class path; a blank 16x16 icon when it is missing. */
	public static ImageIcon getImageIcon(String path)
	{
		URL url = RmaImage.class.getClassLoader().getResource(path);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
