/*
 * Tests redeeming exchange codes through the hub's exchange screen. CardApi.issue creates a code
 * on the server. The code is then typed into the first tab, decoded from a bitmap by CodeUtils for
 * the QR tab, or fed as a camera preview frame to the QR fragment. ZXing builds the QR images, and
 * the member's cards on the server show what was redeemed.
 */
package com.selrenix.shop.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.cardcoupons.CardCouponsActivity;
import com.selrenix.shop.activity.member.cardcoupons.duihuan.CardDuihuanActivity;
import com.selrenix.shop.activity.member.cardcoupons.duihuan.fragment.CardDuiHuanQRCodeFragment;
import com.selrenix.shop.activity.member.cardcoupons.hongbao.CardHongbaoActivity;
import com.selrenix.shop.libzxing.activity.CodeUtils;
import com.selrenix.shop.server.CardApi;
import com.selrenix.shop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 and 3: redeeming an exchange code typed in, or read from a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/**
	 * Issues a red packet worth 30 and returns its code. That code passes the app's length check,
	 * where "ABC123" fails.
	 */
	static String code() {
		return CardApi.issue("1", "30", null, "兑换红包", "无门槛", "2024-01-01 00:00:00", "2030-12-31 23:59:59");
	}

	static CardDuihuanActivity exchange() {
		CardCouponsActivity hub = CouponsTest.hub(0, 0);
		Shop.click(hub, R.id.duihuan_list_ly);
		return Shop.next(hub, CardDuihuanActivity.class);
	}

	static CardDuiHuanQRCodeFragment qr(CardDuihuanActivity a) {
		// The QR fragment is the pager's page 1, found through FragmentPagerAdapter's tag.
		return (CardDuiHuanQRCodeFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
	}

	static BitMatrix matrix(String text) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
	}

	/** A picture of the QR code of text. */
	static Bitmap picture(String text) throws Exception {
		// Each module of the 300x300 matrix becomes an opaque black or white ARGB pixel, stored
		// row by row at index y*300+x.
		BitMatrix qr = matrix(text);
		int[] pixels = new int[300 * 300];
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				pixels[y * 300 + x] = qr.get(x, y) ? 0xff000000 : 0xffffffff;
		return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
	}

	/** A 640x480 camera preview frame (NV21) showing the QR code of text. */
	static byte[] frame(String text) throws Exception {
		BitMatrix qr = matrix(text);
		// An NV21 frame is 640*480 = 307200 luminance bytes followed by 153600 interleaved chroma
		// bytes, 460800 in all; filling it with 0xff starts everything white.
		byte[] yuv = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(yuv, (byte) 0xff);
		// The code is drawn into the luminance plane only, offset to sit in the centre:
		// (640-300)/2 = 170 across and (480-300)/2 = 90 down.
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (qr.get(x, y))
					yuv[(y + 90) * 640 + x + 170] = 0;
		return yuv;
	}

	@Test
	public void redeemACode() {
		Shop.start(HomeActivity.class);
		ShopServer.Member m = Shop.signedIn("cards_code", "13400000003");
		CardDuihuanActivity a = exchange();
		// An empty field and a six-character code are both refused with a toast before any
		// request.
		Shop.click(a, R.id.card_duihuan_code_btn);
		assertEquals("请输入兑换码", Shop.toast());
		Shop.type(a, R.id.card_duihuan_code_ed, "ABC123");
		Shop.click(a, R.id.card_duihuan_code_btn);
		assertEquals("兑换码为18位，请检查后重新输入", Shop.toast());

		String sn = code();
		Shop.type(a, R.id.card_duihuan_code_ed, sn);
		Shop.click(a, R.id.card_duihuan_code_btn);
		Shop.waitUntil(() -> "兑换成功".equals(Shop.toast()));
		// A successful redemption clears the input field.
		assertEquals("", Shop.text(a.findViewById(android.R.id.content), R.id.card_duihuan_code_ed));
		// A freshly built red-packet list shows the redeemed packet as the member's only unused
		// one.
		CardHongbaoActivity packets = org.robolectric.Robolectric.buildActivity(CardHongbaoActivity.class).setup().get();
		ListView unused = CouponsTest.list(packets, 0);
		Shop.waitUntil(() -> unused.getCount() == 1);
		assertEquals("兑换红包", Shop.text(unused.getAdapter().getView(0, null, unused), R.id.card_user_title_tv));

		// Sending the same code again is refused by the server, and the member still holds one
		// card.
		Shop.type(a, R.id.card_duihuan_code_ed, sn);
		Shop.click(a, R.id.card_duihuan_code_btn);
		Shop.waitUntil(() -> "卡券号码不存在或者已经兑换过".equals(Shop.toast()));
		assertEquals(1, m.cards.size());
	}

	@Test
	public void redeemAQrCode() throws Exception {
		Shop.start(HomeActivity.class);
		ShopServer.Member m = Shop.signedIn("cards_qr", "13400000004");
		CardDuiHuanQRCodeFragment qr = qr(exchange());
		// A text without the kinhop prefix in front of the code is refused as invalid by the app.
		// With the prefix, the code after it is redeemed.
		CodeUtils.analyzeBitmap(picture("https://www.shopapp.example/?" + code()), qr);
		assertEquals("无效的兑换码!", Shop.toast());
		CodeUtils.analyzeBitmap(picture("https://www.shopapp.example/?kinhop" + code()), qr);
		Shop.waitUntil(() -> "兑换成功".equals(Shop.toast()));
		// one holds the packet's value, the 30 that code() issued.
		assertEquals("30", m.cards.get(0).get("one"));
	}

	/** After a code the scanner cannot use, it reads again. */
	@Test
	public void scannerReadsAgainAfterABadCode() throws Exception {
		// Registers camera 0 so the fragment has one to open. ShadowCamera keeps this info
		// statically, so it is cleared at the end.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Shop.start(HomeActivity.class);
		ShopServer.Member m = Shop.signedIn("cards_scan", "13400000005");
		CardDuihuanActivity a = exchange();
		CardDuiHuanQRCodeFragment qr = qr(a);
		SurfaceView preview = (SurfaceView) qr.getView().findViewById(R.id.fragment_capture_preview_view);
		// Calling surfaceCreated starts the fragment's camera use; its private camera field is
		// then read by reflection.
		qr.surfaceCreated(preview.getHolder());
		Camera camera = ReflectionHelpers.getField(qr, "camera");
		// A frame with no code in it produces the invalid-code toast.
		shadowOf(camera).invokePreviewCallback(frame("no code here"));
		Shop.waitUntil(() -> "无效的兑换码!".equals(Shop.toast()));
		// Two seconds of looper time let the scanner's pause after a bad read end, so the next
		// frame is decoded.
		Shop.pass(2000);
		shadowOf(camera).invokePreviewCallback(frame("https://www.shopapp.example/?kinhop" + code()));
		Shop.waitUntil(() -> "兑换成功".equals(Shop.toast()));
		assertEquals(1, m.cards.size());
		ShadowCamera.clearCameraInfo();
	}
}
