/*
 * Shrinks images loaded from file paths into Bitmaps small enough for memory and upload, and
 * encodes Bitmaps as PNG bytes or Base64 JPEG. The decode paths first sample the image down, by
 * file size in bitmapCompress or by screen size in bitmapCompress2. They then pass the result
 * through bitmapQuality, which re-encodes it as JPEG until it is at most 153600 bytes.
 * getRotateBitmap adds EXIF-based rotation on top of bitmapCompress. CompressPhotoTask runs that
 * for a list of paths off the main thread, saves each result to a temp file and hands the new
 * paths to a CompressCallback.
 */
package md.cc.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.l1512.frame.utils.HuiToolCtx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class BitmapUtil {

	/**
	 * Log tag, used only by calculateInSampleSize.
	 */
	private static final String BUG = "BitmapUtil";

	/**
	 * Encodes as lossless PNG, so the quality of 100 has no effect on size. The bitmap is recycled
	 * only after compress has written its pixels to the stream, so the returned bytes stay valid.
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean isRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (isRecycle) {
			bitmap.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Doubles the sample size while both halved dimensions, divided by it, still exceed the
	 * request. For a 4000x3000 image with a request of 720 wide and 1280 high: halfWidth 2000 and
	 * halfHeight 1500 give 2, and then 750 is not above 1280, so 2 is returned. An image already
	 * inside both bounds gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		Log.d(BUG, "calculateInSampleSize inSampleSize: " + inSampleSize);
		Log.d(BUG, "height: " + height + "   width: " + width);
		Log.d(BUG, "reqHeight: " + reqHeight + "   reqWidth: " + reqWidth);
		return inSampleSize;
	}

	/**
	 * Files of at most 204800 bytes are decoded at full size without any quality pass. Larger
	 * files are sampled toward the screen size from HuiToolCtx, then re-encoded by bitmapQuality.
	 */
	public static Bitmap bitmapCompress2(String imgPath) {
		File file = new File(imgPath);
		long length = file.length();
		if (length <= (100 * 2 * 1024)) {
			return BitmapFactory.decodeFile(imgPath);
		}
		int screenWidth = HuiToolCtx.getInstance().getScreenWidth();
		int screenHeight = HuiToolCtx.getInstance().getScreenHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only decode fills outWidth and outHeight without allocating pixels, which
		// calculateInSampleSize needs before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		bitmap = bitmapQuality(bitmap);
		return bitmap;
	}

	/**
	 * Files of at most 153600 bytes are decoded unchanged. Larger ones are sampled by a factor
	 * taken from the file size alone, not from the pixel dimensions.
	 */
	public static Bitmap bitmapCompress(String imgPath) {
		File file = new File(imgPath);
		long length = file.length();
		if (length <= (50 * 3 * 1024)) {
			return BitmapFactory.decodeFile(imgPath);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		// The square root is taken because pixel count scales with the square of each side. A
		// 1228800-byte file gives 8, then about 2.83, and then inSampleSize 3 after the +0.5
		// rounding.
		double ratio = length / (50 * 3 * 1024f);
		ratio = Math.sqrt(ratio);
		options.outHeight = (int) (height / ratio);
		options.outWidth = (int) (width / ratio);
		options.inSampleSize = (int) (ratio + 0.5);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		bitmap = bitmapQuality(bitmap);
		return bitmap;
	}

	/**
	 * Lowers JPEG quality in steps of 10 from 100 until the encoded size is at most 153600 bytes,
	 * then decodes that JPEG back, stopping at quality 0. The input is never recycled, and if the
	 * round-trip decode yields null, the input itself is returned. A null input, from a file that
	 * could not be decoded, gives null.
	 */
	public static Bitmap bitmapQuality(Bitmap source) {
		if (source == null) {
			return null;
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		int quality = 100;
		while (outputStream.size() > 50 * 3 * 1024 && quality > 0) {
			// Reset is needed so that each size check measures only the latest encoding, not all
			// attempts appended together.
			outputStream.reset();
			quality -= 10;
			source.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		}
		ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(outputStream.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(arrayInputStream);

		try {
			outputStream.close();
			arrayInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return source;
		}
		return bitmap;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. An unreadable file, a missing tag and
	 * the mirrored orientations all give 0.
	 */
	private static int getRotateDegree(String srcImagePath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(srcImagePath);
		} catch (IOException ex) {
			ex.printStackTrace();
			exif = null;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}
		}
		return degree;
	}

	private static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Builds a new filtered bitmap. The source bitmap is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
	}

	public static Bitmap getRotateBitmap(String imgAbsPath) {
		// The degree is read from the original file because the decoded Bitmap carries no EXIF
		// data.
		int rotateDegree = getRotateDegree(imgAbsPath);
		Bitmap src = bitmapCompress(imgAbsPath);
		if (rotateDegree > 0) {
			return rotateBitmap(rotateDegree, src);
		}
		return src;
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality is fixed at 50, and Base64.DEFAULT inserts line breaks into the output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] bitmapBytes = baos.toByteArray();
		return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
	}

	/**
	 * An inner, non-static task, so it needs a BitmapUtil instance. executeCompressTask is the
	 * instance method that supplies one. The dialog is created with the task, shown in
	 * onPreExecute and dismissed on completion or cancel.
	 */
	class CompressPhotoTask extends AsyncTask<Void, Integer, List<String>> {

		private CompressCallback callback;
		private List<String> filePaths;

		private ProgressDialog progressDialog;

		public CompressPhotoTask(Context context, List<String> paths, CompressCallback callback) {
			this.filePaths = paths;
			this.callback = callback;

			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("图片处理中");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgressNumberFormat(null);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected List<String> doInBackground(Void... params) {
			// One stamp per run with the loop index appended keeps names distinct within a run.
			// The third path is saved under the stamp followed by 2.
			String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
					.format(new Date());
			int count = filePaths.size();
			List<String> newPaths = new ArrayList<>();
			for (int i = 0; i < filePaths.size(); i++) {
				// count falls by one each pass, so three files publish 33, 50 and 100. Each value
				// sets the bar directly and is not added to it.
				publishProgress(100 / count);
				count--;
				String path = filePaths.get(i);
				Bitmap bp = getRotateBitmap(path);
				String newPath = timestamp + i;
				// A path that fails to decode is skipped. The returned list can therefore be
				// shorter than the input, and its indices need not match.
				if (bp != null)
					newPaths.add(FileUtil.getInstance().saveBitmapToTempFile(newPath, bp));
			}
			return newPaths;
		}

		@Override
		protected void onPostExecute(List<String> newPaths) {
			progressDialog.dismiss();
			if (callback != null)
				callback.onCallback(newPaths);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
		}

	}

	/**
	 * Receives the temp-file paths of the images that were saved, on the main thread.
	 */
	public interface CompressCallback {
		void onCallback(List<String> list);
	}

	public void executeCompressTask(Context context, List<String> paths, CompressCallback callback) {
		new CompressPhotoTask(context, paths, callback).execute();
	}

}
