package camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the phone's camera, which this machine lacks. While open it hands the callback a
 * preview frame every half second, on the main thread: what the lens sees is the grey picture
 * camera.pgm (binary PGM, "P5") in the app's files directory, if there is one. A frame is NV21
 * as a camera gives it; its first width * height bytes are the luminance, the rest is left grey.
 */
public final class CameraSource {

    public interface FrameCallback {
        void onFrame(byte[] nv21, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File picture;
    private final FrameCallback callback;
    private final Runnable tick = this::tick;

    private CameraSource(Context context, FrameCallback callback) {
        picture = new File(context.getFilesDir(), "camera.pgm");
        this.callback = callback;
    }

    public static CameraSource open(Context context, FrameCallback callback) {
        CameraSource camera = new CameraSource(context, callback);
        camera.handler.post(camera.tick);
        return camera;
    }

    public void close() {
        handler.removeCallbacks(tick);
    }

    private void tick() {
        handler.postDelayed(tick, 500);
        if (!picture.exists()) return;
        try (DataInputStream in = new DataInputStream(new FileInputStream(picture))) {
            String[] header = new String[4]; // P5, width, height, maximum grey
            for (int i = 0; i < 4; i++) {
                StringBuilder token = new StringBuilder();
                for (int c = in.read(); !Character.isWhitespace(c) || token.length() == 0; c = in.read()) {
                    if (c < 0) return;
                    if (!Character.isWhitespace(c)) token.append((char) c);
                }
                header[i] = token.toString();
            }
            int width = Integer.parseInt(header[1]);
            int height = Integer.parseInt(header[2]);
            byte[] frame = new byte[width * height * 3 / 2];
            in.readFully(frame, 0, width * height);
            Arrays.fill(frame, width * height, frame.length, (byte) 128);
            callback.onFrame(frame, width, height);
        } catch (IOException | NumberFormatException e) {
            // not a picture the camera can see: no frame
        }
    }
}
