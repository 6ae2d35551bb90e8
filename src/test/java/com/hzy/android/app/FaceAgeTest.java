/*
 * Robolectric tests of photo age measurement against a local FaceService. setUp points
 * FaceApi.HOST at that service and fakes a connected Wi-Fi network; measure drives
 * SelectPicActivity through a gallery pick and waits for it to finish. The tests check the detail
 * intent and saved row, the toast for each kind of failure, that compressing leaves the picked
 * file unchanged, and the lowest age.
 */
package com.hzy.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.hzy.android.app.db.FaceDatabase;
import com.hzy.android.app.db.FaceQuery;
import com.hzy.android.app.face.FaceApi;

import facestub.FaceService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceAgeTest {
	private ConnectivityManager connectivity;
	private FaceService service;

	@Before
	public void setUp() throws IOException {
		service = new FaceService();
		// HOST is static, so each setUp resets it after failuresAreToldApart points it elsewhere.
		FaceApi.HOST = service.host();
		connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		service.stop();
	}

	/**
	 * Each pixel has R, G and B equal to gray, e.g. 128 gives 0x808080; the test service turns
	 * mean brightness 128 into 128*80/255, about 40.16.
	 */
	private static File photo(int gray) throws IOException {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			image.setRGB(i % 8, i / 8, gray * 0x010101);
		}
		File file = File.createTempFile("face", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Picks the file in SelectPicActivity, waits until it finishes and returns the activity it started. */
	private static Intent measure(Intent select, File picked) throws InterruptedException {
		SelectPicActivity activity = Robolectric.buildActivity(SelectPicActivity.class, select).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Polls for up to 3000 x 10 ms, idling the main looper so messages posted to the main
		// thread run.
		for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when the activity finished without starting one, as the failure cases expect.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void photoPickedFromMainShowsAndSavesItsAge() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.select).performClick();
		Intent detail = measure(shadowOf(main).getNextStartedActivity(), photo(128));
		Activity activity = Robolectric.buildActivity(FacePicDetailActivity.class, detail).setup().get();
		// The service returns about 40.16 for gray 128, and the screen is expected to show 40.
		assertEquals("年龄:40", ((TextView) activity.findViewById(R.id.age)).getText().toString());
		FaceDatabase db = new FaceDatabase(activity);
		assertEquals(1, FaceQuery.count(db));
		db.close();
	}

	@Test
	public void failuresAreToldApart() throws Exception {
		assertEquals(null, measure(null, File.createTempFile("note", ".txt")));
		assertEquals("请确保选择面部照片!", ShadowToast.getTextOfLatestToast());
		// A .invalid host never resolves; this is expected to give the slow-network toast.
		FaceApi.HOST = "face.invalid";
		measure(null, photo(128));
		assertEquals("网络慢,请链接Wiff或稍候重试", ShadowToast.getTextOfLatestToast());
		// Port 0 takes a free port; each connection is accepted then closed at once, so a request
		// connects but gets no reply.
		ServerSocket dropping = new ServerSocket(0);
		new Thread(() -> {
			try {
				while (true) {
					dropping.accept().close();
				}
			} catch (IOException e) {
			}
		}).start();
		FaceApi.HOST = "127.0.0.1:" + dropping.getLocalPort();
		measure(null, photo(128));
		// Closing the socket makes accept throw, which ends the loop in the thread.
		dropping.close();
		assertEquals("没有联网或网络异常", ShadowToast.getTextOfLatestToast());
		// No active network is expected to give the same toast as a dropped connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		measure(null, photo(128));
		assertEquals("没有联网或网络异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLargePhotoIsNotWrittenOver() throws Exception {
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int i = 0; i < 160000; i++) {
			image.setRGB(i % 400, i / 400, random.nextInt());
		}
		File file = File.createTempFile("face", ".png");
		ImageIO.write(image, "png", file);
		byte[] picked = Files.readAllBytes(file.toPath());
		FaceApi.compressImage(file.getPath());
		assertArrayEquals(picked, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void anAgeUnderOneReadsOne() throws Exception {
		// Gray 1 gives about 1*80/255 = 0.31 from the service, which getAge is expected to report
		// as 1.
		assertEquals(1, FaceApi.getAge(FaceApi.uploadFace(photo(1).getPath())));
	}
}
