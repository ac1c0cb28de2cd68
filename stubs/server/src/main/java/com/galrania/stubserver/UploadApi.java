// Stand-in for the app's server (http://www.app-server.example/zhongxins/): images at upload/NAME.
package com.galrania.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET upload/NAME: an uploaded file from the store, else a plain placeholder PNG of one colour
 * derived from the name (made here, nothing fetched).
 */
public class UploadApi implements Api {

	private final Store store;
	private final Map<String, byte[]> placeholders = new HashMap<>();

	public UploadApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.addPrefix("upload/", this::file);
	}

	Object file(Request req) throws Exception {
		String name = req.path().substring("upload/".length());
		Store.Upload upload = store.uploads.get(name);
		if (upload != null) {
			return new Router.Raw(upload.mime == null ? "application/octet-stream" : upload.mime, upload.bytes);
		}
		if (name.isEmpty() || name.endsWith(".apk")) {
			return null;
		}
		byte[] png = placeholders.get(name);
		if (png == null) {
			png = placeholder(name);
			placeholders.put(name, png);
		}
		return new Router.Raw("image/png", png);
	}

	/** A 320x240 PNG of one colour from the name's hash (mid-bright, so text on it stays readable). */
	static byte[] placeholder(String name) throws Exception {
		float hue = (name.hashCode() & 0xffff) / 65536f;
		Color color = Color.getHSBColor(hue, 0.45f, 0.85f);
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
