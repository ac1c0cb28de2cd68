// Stand-in for the Baidu map view (com.baidu.mapapi.map.MapView): a plain View that owns one
// BaiduMap and draws, on a plain background, the markers and the "my location" point around the
// map's current centre. No tiles are loaded.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Both bodies are empty here; the real view pauses and resumes its map rendering through these
	 * calls.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
		LatLng centre = map.status.target;
		if (centre == null) {
			return;
		}
		// Zoom 15 shows about 0.02 degrees across the view's width.
		float pxPerDegree = (float) (getWidth() / (0.02 * Math.pow(2, map.status.zoom - 15)));
		paint.setColor(Color.RED);
		for (Marker marker : map.markers) {
			drawPoint(canvas, centre, marker.getPosition(), pxPerDegree, 12);
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			paint.setColor(Color.BLUE);
			drawPoint(canvas, centre, new LatLng(map.myLocation.latitude, map.myLocation.longitude),
					pxPerDegree, 8);
		}
	}

	private void drawPoint(Canvas canvas, LatLng centre, LatLng point, float pxPerDegree, float radius) {
		float x = getWidth() / 2f + (float) (point.longitude - centre.longitude) * pxPerDegree;
		float y = getHeight() / 2f - (float) (point.latitude - centre.latitude) * pxPerDegree;
		canvas.drawCircle(x, y, radius, paint);
	}
}
