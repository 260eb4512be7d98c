/*
 * Robolectric tests for the gamecard and yeepay ways on the cashier desk, run with no SIM. Each
 * buys through PayCase, picks a way, fills the last two inputs with a card number and password,
 * and taps the way again to submit. LoopbackServer.cardRechargePaid, set from the test name,
 * shapes the recharge answer. The tests then count cardRecharge requests, search the uploaded
 * bodies and check what NativeGame received.
 */
package com.bridetra.platform.single.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bridetra.platform.single.ui.DKContainerActivity;
import com.game.NativeGame;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.LoopbackServer;

/** The card pays of the cashier desk (GameCardPay, YeeCardPay): the order uploaded, then the card recharged. */
public class CardPayTest extends PayCase {
	@Override
	protected void server(String test) {
		// contains is case-sensitive, so "anUnpaid..." does not match "Paid" and leaves the flag
		// false, while "aPaid..." sets it true.
		LoopbackServer.cardRechargePaid = test.contains("Paid");
	}

	/**
	 * Inputs are found by position, so the card number must be the second-to-last child and the
	 * password the last. The second choose on the same tag submits them.
	 */
	private DKContainerActivity enterCard(String way) throws Exception {
		DKContainerActivity center = buy();
		choose(center, way);
		int n = center.getCurrentView().getChildCount();
		((EditText) center.getCurrentView().getChildAt(n - 2)).setText("1234567890");
		((EditText) center.getCurrentView().getChildAt(n - 1)).setText("secret");
		choose(center, way);
		return center;
	}

	private static long recharges() {
		// Only requests to this exact URL count, so a test can tell whether the recharge stage was
		// reached at all.
		return LoopbackServer.requests.stream().filter(r -> r.equals("https://api.sdk.example/standalone/cardRecharge")).count();
	}

	@Test
	public void aPaidGameCardUploadsTheOrderThenRechargesWithNoSim() throws Exception {
		enterCard("gamecard");
		await(() -> !NativeGame.calls.isEmpty());
		assertEquals(1, recharges());
		// The body carries the number and password joined by a comma, in the order entered.
		assertTrue(LoopbackServer.bodies.stream().anyMatch(b -> b.contains("1234567890,secret")));
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
	}

	@Test
	public void anUnpaidYeeCardAsksToReturnToTheGameWithNoSim() throws Exception {
		enterCard("yeepay");
		// Waits for one recharge request plus a visible dialog, then checks that the game was
		// never answered.
		await(() -> recharges() == 1 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void aPaidYeeCardPaysWithNoSim() throws Exception {
		enterCard("yeepay");
		await(() -> !NativeGame.calls.isEmpty());
		assertEquals(Arrays.asList("payCallBack|true|3"), NativeGame.calls);
	}

	@Test
	public void aTapOnTheOtherCardWayMakesItTheCardWayWithNoSim() throws Exception {
		DKContainerActivity center = buy();
		// Tapping gamecard and then yeepay switches the card way, and the second yeepay tap
		// submits. So the single recharge names yeepay and no body mentions gamecard.
		choose(center, "gamecard");
		choose(center, "yeepay");
		choose(center, "yeepay");
		await(() -> recharges() == 1);
		assertTrue(LoopbackServer.bodies.stream().anyMatch(b -> b.contains("\"channel\":\"yeepay\"")));
		assertTrue(LoopbackServer.bodies.stream().noneMatch(b -> b.contains("gamecard")));
	}

	@Test
	public void anUploadThatFailsEndsTheGameCardPayWithNoSim() throws Exception {
		// The original proxy port is saved here and restored in finally, so later requests in
		// other tests use it again.
		String port = System.getProperty("https.proxyPort");
		DKContainerActivity center = buy();
		// Port 0 picks a free port. Closing the socket leaves nothing listening there, so the
		// upload's connection fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			choose(center, "gamecard");
			choose(center, "gamecard");
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		// A failed upload must end the pay before any recharge request is sent.
		assertEquals(0, recharges());
	}
}
