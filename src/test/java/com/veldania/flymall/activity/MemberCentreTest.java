/*
 * Tests the member centre inside MainActivity against the shop server's fixed accounts: alice with
 * alice123, named Alice at level Gold, and bob with bob123, named Bob. Login fills the panel and
 * three count badges, logout restores the form, registration checks its entries locally in a fixed
 * order before asking the server, and each row opens a page filtered to the logged-in user. An
 * empty badge text means its count has not arrived yet.
 */
package com.veldania.flymall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldania.flymall.ShopTestBase;
import com.veldania.flymall1004216.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberCentreTest extends ShopTestBase {

	/**
	 * Waits until all three badge texts are filled, since the counts arrive after the panel
	 * appears.
	 */
	private static void waitForBadges(MainActivity main) throws InterruptedException {
		waitFor(() -> !text(main, R.id.user_unpay_order_num_textview).isEmpty()
				&& !text(main, R.id.user_bulletin_num_textview).isEmpty()
				&& !text(main, R.id.user_comment_num_textview).isEmpty());
	}

	@Test
	public void loginShowsTheMemberPanelWithItsCounts() throws Exception {
		MainActivity main = login("alice@example.com", "alice123");
		assertEquals("Alice", text(main, R.id.user_name));
		assertEquals("Gold", text(main, R.id.user_level));
		assertEquals(main.getString(R.string.loginActivity_login_success), ShadowToast.getTextOfLatestToast());
		waitForBadges(main);
		assertEquals("2", text(main, R.id.user_unpay_order_num_textview));
		assertEquals("2", text(main, R.id.user_bulletin_num_textview));
		assertEquals("1", text(main, R.id.user_comment_num_textview));
	}

	@Test
	public void wrongOrMissingPasswordKeepsTheLoginForm() throws Exception {
		MainActivity main = openMemberCentre();
		type(main, R.id.et_login_username, "alice@example.com");
		// With the password empty the check fails before any request, so the toast is there at
		// once without waiting.
		main.findViewById(R.id.head_login_btn).performClick();
		assertEquals(main.getString(R.string.username_or_password_empty), ShadowToast.getTextOfLatestToast());

		type(main, R.id.et_login_pwd, "wrong");
		main.findViewById(R.id.head_login_btn).performClick();
		// The server's rejection arrives later, so its toast is waited for; the form stays and UID
		// never reaches the preference file.
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(main, R.id.login));
		assertFalse(main.getApplication().getSharedPreferences("flymall", 0).contains("UID"));
	}

	@Test
	public void logoutReturnsToTheLoginFormAndTheNextUserSeesOwnCounts() throws Exception {
		MainActivity main = login("alice@example.com", "alice123");
		waitForBadges(main);
		main.findViewById(R.id.head_logout_btn).performClick();
		assertTrue(shown(main, R.id.login));
		assertFalse(shown(main, R.id.member));
		// Logout keeps the last email in the username field.
		assertEquals("alice@example.com", text(main, R.id.et_login_username));

		type(main, R.id.et_login_username, "bob@example.com");
		type(main, R.id.et_login_pwd, "bob123");
		main.findViewById(R.id.head_login_btn).performClick();
		// Bob has no unpaid orders or comments, so those badges must be hidden rather than still
		// showing Alice's numbers.
		waitFor(() -> "Bob".equals(text(main, R.id.user_name))
				&& !shown(main, R.id.user_unpay_order_num_textview)
				&& !shown(main, R.id.user_comment_num_textview));
	}

	@Test
	public void registerChecksEachEntryInOrderThenLogsTheNewUserIn() throws Exception {
		MainActivity main = openMemberCentre();
		main.findViewById(R.id.rl_user_register).performClick();
		assertTrue(shown(main, R.id.register));
		// Each row is email, password, repeat and expected toast, ordered so that each case fails
		// only the check it targets: empty email, bad format, a 66-character email, empty
		// password, a 33-character password, then a missing or different repeat.
		String[][] cases = {
				{"", "secret", "secret", main.getString(R.string.email_no_empty)},
				{"carol", "secret", "secret", main.getString(R.string.email_format_error)},
				{"c".repeat(60) + "@x.com", "secret", "secret", main.getString(R.string.email_length_error)},
				{"carol@example.com", "", "", main.getString(R.string.pwd_no_empty)},
				{"carol@example.com", "p".repeat(33), "p".repeat(33), main.getString(R.string.pwd_length_error)},
				{"carol@example.com", "secret", "", main.getString(R.string.twice_pwd_error)},
				{"carol@example.com", "secret", "other", main.getString(R.string.twice_pwd_error)}};
		for (String[] c : cases) {
			type(main, R.id.et_reg_username, c[0]);
			type(main, R.id.et_reg_pwd1, c[1]);
			type(main, R.id.et_reg_pwd2, c[2]);
			main.findViewById(R.id.btn_register).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// No dialog means no request was started for an entry that fails locally.
			assertNull(ShadowDialog.getLatestDialog());
		}

		// bob is already registered, so the server answers taken; the same passwords then succeed
		// with a fresh email.
		type(main, R.id.et_reg_username, "bob@example.com");
		type(main, R.id.et_reg_pwd1, "secret");
		type(main, R.id.et_reg_pwd2, "secret");
		main.findViewById(R.id.btn_register).performClick();
		waitFor(() -> main.getString(R.string.email_already_exist).equals(ShadowToast.getTextOfLatestToast()));

		type(main, R.id.et_reg_username, "carol@example.com");
		main.findViewById(R.id.btn_register).performClick();
		waitFor(() -> shown(main, R.id.member));
		// The new user's name is the part of the email before the @.
		assertEquals("carol", text(main, R.id.user_name));
	}

	@Test
	public void aStoppedShopClosesTheRegisterDialog() throws Exception {
		MainActivity main = openMemberCentre();
		main.findViewById(R.id.rl_user_register).performClick();
		type(main, R.id.et_reg_username, "carol@example.com");
		type(main, R.id.et_reg_pwd1, "secret");
		type(main, R.id.et_reg_pwd2, "secret");
		// Stopping the server first makes the request fail; the progress dialog shows at once and
		// closes when the failure returns, leaving the form open.
		shop.stop();
		main.findViewById(R.id.btn_register).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shown(main, R.id.register));
	}

	/** The page that clicking the row opens, as the shop serves it. */
	private String openRow(MainActivity main, int row) throws Exception {
		main.findViewById(row).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Rows open either AddressListActivity, whose WebView URL is then fetched, or an
		// ACTION_VIEW intent whose data URL is fetched directly.
		if (intent.getComponent() != null) {
			assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());
			return fetch(shownUrl(Robolectric.buildActivity(AddressListActivity.class, intent).setup().get()), null);
		}
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return fetch(intent.getDataString(), null);
	}

	@Test
	public void rowsOpenTheUsersOwnPages() throws Exception {
		MainActivity main = login("alice@example.com", "alice123");
		String unpaid = openRow(main, R.id.user_unpay_order_tablerow);
		// Unpaid orders are 1001 and 1003; 1002 is paid and is listed only under all orders.
		assertTrue(unpaid.contains("Order 1001") && unpaid.contains("Order 1003") && !unpaid.contains("1002"));
		assertTrue(openRow(main, R.id.user_all_order_tablerow).contains("Order 1002 paid"));
		assertTrue(openRow(main, R.id.user_address_tablerow).contains("12 Harbour Road"));
		String bulletins = openRow(main, R.id.user_bulletin_tablerow);
		assertTrue(bulletins.contains("Spring sale starts") && !bulletins.contains("Draft"));
		assertTrue(openRow(main, R.id.user_favorite_tablerow).contains("Desk lamp"));
		assertTrue(openRow(main, R.id.user_comment_tablerow).contains("Canvas backpack"));
		assertTrue(openRow(main, R.id.user_password_tablerow).contains("name=\"password\""));
	}

	@Test
	public void openedBulletinsAreGoneFromTheBadgeAtTheNextRefresh() throws Exception {
		MainActivity main = login("alice@example.com", "alice123");
		waitForBadges(main);
		assertTrue(shown(main, R.id.user_bulletin_num_textview));
		main.findViewById(R.id.user_bulletin_tablerow).performClick();
		// Opening the bulletin row counts as reading the bulletins, so the badge is gone once
		// refresh reloads the counts.
		main.contentLoader.refresh();
		waitFor(() -> !shown(main, R.id.user_bulletin_num_textview));
	}

	@Test
	public void aPasswordChangedOnItsPageIsTheOneTheNextLoginNeeds() throws Exception {
		MainActivity main = login("alice@example.com", "alice123");
		main.findViewById(R.id.user_password_tablerow).performClick();
		String url = shadowOf(main).getNextStartedActivity().getDataString();
		// The new password is posted straight to the page's URL, as its form would post it; logout
		// keeps the username, so only the password is typed next.
		assertTrue(fetch(url, "password=newpass").contains("Password changed"));
		main.findViewById(R.id.head_logout_btn).performClick();

		type(main, R.id.et_login_pwd, "alice123");
		main.findViewById(R.id.head_login_btn).performClick();
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		type(main, R.id.et_login_pwd, "newpass");
		main.findViewById(R.id.head_login_btn).performClick();
		waitFor(() -> shown(main, R.id.member));
	}

	@Test
	public void aPendingProductJumpOpensTheProductAfterLogin() throws Exception {
		// Product 3 is the Desk lamp in the server's data, which the opened product page must
		// contain.
		MemberController.productJumpPending = true;
		MemberController.pendingProductId = 3;
		MainActivity main = openMemberCentre();
		type(main, R.id.et_login_username, "bob@example.com");
		type(main, R.id.et_login_pwd, "bob123");
		main.findViewById(R.id.head_login_btn).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertFalse(MemberController.productJumpPending);
		assertEquals(5, ProductActivity.loginAction);
		ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		assertTrue(fetch(shownUrl(product), null).contains("Desk lamp"));
	}
}
