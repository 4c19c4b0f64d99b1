/*
 * Drives SDKInterface under Robolectric against the MYX and Unity stubs, and checks results
 * through what they leave behind: lines logged under Unity as "SDKListener <method> <payload>",
 * lines under MYX, and the latest toast. Each test first builds MainActivity, which runs
 * SDKInterface.Init. Results posted to the main looper only arrive after idle(). Payloads read
 * "<code>|<data>", with 0 meaning success.
 */
package com.sp.sdk.pokemon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.myx.sdk.MYXChannelSDK;

import io.sigpipe.jbsdiff.Diff;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKInterfaceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * setup() runs the whole create-start-resume cycle, so onCreate has already set mainActivity
	 * and called SDKInterface.Init.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		// Robolectric's paused main looper holds posted runnables until this call, so anything
		// posted with wdRunOnMainThread is only seen afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The payload of the last message sent to SDKListener's method, or null. */
	private static String sent(String method) {
		// Matches the stub UnityPlayer's "<gameObject> <method> <message>" format, and the loop
		// keeps the last match: "SDKListener PayCallback 0|cp-42" gives "0|cp-42".
		String prefix = "SDKListener " + method + " ";
		String payload = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith(prefix)) {
				payload = item.msg.substring(prefix.length());
			}
		}
		return payload;
	}

	private static void login() {
		SDKInterface.Login(false);
		idle();
	}

	private static boolean toastStarts(String prefix) {
		String text = ShadowToast.getTextOfLatestToast();
		return text != null && text.startsWith(prefix);
	}

	@Test
	public void startReadsManifestThenLoginSendsSessionAndUser() throws Exception {
		MainActivity activity = start();
		assertSame(activity, MainActivity.mainActivity);
		login();
		String payload = sent("LoginCallback");
		assertTrue(payload.startsWith("0|"));
		// substring(2) drops the "0|" code and leaves JSON built from the stub's guest
		// LoginResult, whose session id is a random UUID and so is never empty.
		JSONObject json = new JSONObject(payload.substring(2));
		assertEquals("guest", json.getString("userName"));
		assertFalse(json.getString("authorization_code").isEmpty());
	}

	@Test
	public void startWithoutAppKeyToastsInitFailure() throws Exception {
		// Deletes SUPER_APPKEY from the package's manifest meta-data before the activity starts,
		// so this test expects Init to fail on the stub's empty-key branch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zennovik.xmw").applicationInfo.metaData.remove("SUPER_APPKEY");
		start();
		idle();
		assertTrue(toastStarts("初始化失败，msg："));
	}

	@Test
	public void logoutNeedsLogin() {
		start();
		// A logout before any login reaches the stub's not-logged-in branch, which must give a
		// toast and no LogoutCallback.
		SDKInterface.Logout();
		idle();
		assertTrue(toastStarts("注销失败，msg："));
		assertNull(sent("LogoutCallback"));
		login();
		SDKInterface.Logout();
		idle();
		assertEquals("0|", sent("LogoutCallback"));
	}

	@Test
	public void roleInfoReachesEnterGame() {
		start();
		String role = "{\"serverid\":\"7\",\"servername\":\"S7\",\"accountid\":\"a9\",\"rolename\":\"Ash\",\"rolelv\":\"12\",\"rolevip\":\"3\"}";
		// Before login the stub refuses enterGame, and this test expects that to show as a toast.
		SDKInterface.SetRoleInfo(role);
		idle();
		assertTrue(toastStarts("上传用户信息失败，msg："));
		login();
		// Malformed JSON must stop before the SDK, leaving nothing under MYX and only a Unity
		// line; both are checked without idle(), so they must happen at once.
		SDKInterface.SetRoleInfo("{bad");
		assertTrue(ShadowLog.getLogsForTag("MYX").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(i -> i.msg.startsWith("SetRoleInfo,json failed")));
		SDKInterface.UpdateRoleInfo(role);
		// The trailing space is the guild slot, which the stub appends last, so an empty guild is
		// expected; get(0) is this call's line because the earlier calls logged nothing under MYX.
		assertEquals("enterGame 7 S7 a9 Ash 12 3 ", ShadowLog.getLogsForTag("MYX").get(0).msg);
	}

	@Test
	public void payUnpaidToastsAndPaidSendsOrder() {
		start();
		String order = "{\"price\":\"6\",\"goodsID\":\"2\",\"cpOrder\":\"cp-42\"}";
		// A malformed order must raise no toast, which is why exactly one toast is expected: the
		// unpaid answer to the valid order.
		SDKInterface.Pay("{bad");
		SDKInterface.Pay(order);
		idle();
		assertTrue(toastStarts("支付失败，msg："));
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(sent("PayCallback"));
		// paid is static on the stub, so finally restores it even if Pay throws, and later tests
		// still get unpaid answers.
		MYXChannelSDK.paid = true;
		try {
			SDKInterface.Pay(order);
			idle();
		} finally {
			MYXChannelSDK.paid = false;
		}
		// The stub hands gameOrderId back, so the callback carries cpOrder.
		assertEquals("0|cp-42", sent("PayCallback"));
	}

	@Test
	public void exitSendsCallback() {
		start();
		SDKInterface.Exit();
		// Checked without idle(): the stub's exit listener finishes at once, so the callback is
		// expected synchronously.
		assertEquals("0|", sent("ExitCallback"));
	}

	@Test
	public void countryAndLanguageFollowLocale() {
		Locale before = Locale.getDefault();
		// The default locale is JVM-wide, so finally restores it for the other tests.
		Locale.setDefault(Locale.FRANCE);
		try {
			assertEquals("FR", SDKInterface.GetCountry());
			assertEquals("fr", SDKInterface.GetLanguage());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void patchDiffBuildsNewFile() throws Exception {
		byte[] oldBytes = "version one of the game apk".getBytes();
		byte[] newBytes = "version two of the game apk, a little longer".getBytes();
		File old = tmp.newFile("old.apk");
		File diff = tmp.newFile("apk.diff");
		Files.write(old.toPath(), oldBytes);
		try (FileOutputStream out = new FileOutputStream(diff)) {
			// jbsdiff writes a bsdiff patch, the format the Boostrap stub applies.
			Diff.diff(oldBytes, newBytes, out);
		}
		File made = new File(tmp.getRoot(), "new.apk");
		assertEquals(0, SDKInterface.PatchDiff(old.getPath(), diff.getPath(), made.getPath(), newBytes.length));
		assertArrayEquals(newBytes, Files.readAllBytes(made.toPath()));
		// Asking for one byte more than the patched output must give a nonzero result.
		assertNotEquals(0, SDKInterface.PatchDiff(old.getPath(), diff.getPath(), made.getPath(), newBytes.length + 1));
		File fromCmd = new File(tmp.getRoot(), "cmd.apk");
		// Command form: the tool name, then options such as -f, then old, diff and new paths in
		// that order.
		assertEquals(0, SDKInterface.PatchDiffCmd("hpatchz -f " + old + " " + diff + " " + fromCmd));
		assertArrayEquals(newBytes, Files.readAllBytes(fromCmd.toPath()));
	}

	@Test
	public void deleteDirRemovesNestedFolder() throws Exception {
		// Builds patch/inner/a.bin and patch/b.bin, so the delete must recurse; top is the patch
		// folder.
		File root = tmp.newFolder("patch", "inner");
		new File(root, "a.bin").createNewFile();
		File top = root.getParentFile();
		new File(top, "b.bin").createNewFile();
		SDKInterface.deleteDir(top.getPath());
		assertFalse(top.exists());
		// A second call on a path that no longer exists must not throw.
		SDKInterface.deleteDir(top.getPath());
	}
}
