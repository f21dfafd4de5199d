/*
 * Robolectric tests of the about screen's report form, run against a real SMTP exchange. Each test
 * gets a fresh GreenMail server on a free loopback port. Its address goes into the mail.smtp
 * system properties before the test and is removed after it. send() opens the form, fills it in
 * and taps send, and toast() then waits for the toast that reports the outcome. The tests cover a
 * delivered report, blank comments rejected before any mail goes out, and a login the server
 * refuses.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.settle;
import static com.dalvotra.hisnulmumin.Screens.start;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Context;
import android.widget.EditText;

import com.dalvotra.hisnulmumin.activities.AboutActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Address;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sends the report form to a GreenMail SMTP server on loopback, which Mail is pointed at. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * The server login in each test is created for this address, and the first test expects it
     * back as the From header, so the app must send as this account.
     */
    private static final String SENDER = "app.sender@mail.example";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * dynamicPort picks a free port, so the real port is only known after start() and is read from
     * getSmtp() there.
     */
    private final GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @Before
    public void startServer() {
        server.start();
        // System properties are process-wide, so they are set only once the server is listening
        // and its port is known.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared here so a later test class does not inherit a port that no longer has a server
        // behind it.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    /** Opens the report form, fills it in and taps send. */
    private static DialogFragment send(AboutActivity about, String comments, String name, String email) {
        about.findViewById(R.id.report).performClick();
        // The form is a framework DialogFragment shown by the click; settling the looper first
        // makes sure it is added and its view exists before it is looked up by tag.
        settle(about);
        DialogFragment form = (DialogFragment) about.getFragmentManager().findFragmentByTag("report_fragment");
        ((EditText) form.getView().findViewById(R.id.comments)).setText(comments);
        ((EditText) form.getView().findViewById(R.id.name)).setText(name);
        ((EditText) form.getView().findViewById(R.id.email)).setText(email);
        form.getView().findViewById(R.id.buttonYes).performClick();
        return form;
    }

    /** Waits for the send to end and returns the toast it left. */
    private static String toast(AboutActivity about) throws InterruptedException {
        // Polls at most 100 times, so about ten seconds of real sleep, each round also running two
        // seconds of looper time through settle. Sleeping lets real time pass, and settle runs
        // whatever was posted to the main looper, so a toast posted after the send can appear.
        // Returns null if no toast came.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            settle(about);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void reportReachesTheServerFromTheSenderToBothRecipients() throws Exception {
        // The password must match the one the app logs in with; refusedPasswordShowsReportFailed
        // uses a different one to make the login fail.
        server.setUser(SENDER, SENDER, "YOUR_MAIL_PASSWORD");
        AboutActivity about = start(AboutActivity.class, null);
        DialogFragment form = send(about, "The search missed a word", "Amina", "amina@mail.example");
        assertEquals(context.getString(R.string.report_sent), toast(about));
        assertFalse(form.isAdded());

        MimeMessage[] received = server.getReceivedMessages();
        // GreenMail keeps one copy per delivered recipient, so one mail to two addresses gives
        // length 2; the recipient list is read from the first copy.
        assertEquals(2, received.length);
        List<String> to = new ArrayList<>();
        for (Address address : received[0].getAllRecipients()) {
            to.add(address.toString());
        }
        assertEquals(asList("first.recipient@mail.example", "second.recipient@mail.example"), to);
        assertEquals(SENDER, received[0].getFrom()[0].toString());
        assertEquals("Hisnul Mumin App Report", received[0].getSubject());
        // SMTP carries line ends as CRLF, so they are folded to \n before comparing. The body is a
        // header line, then comments, name and email, each pair separated by a blank line.
        assertEquals("User Comments Below:\n\nThe search missed a word\n\nAmina\n\namina@mail.example",
                GreenMailUtil.getBody(received[0]).replace("\r\n", "\n"));
    }

    @Test
    public void blankCommentsKeepTheFormOpenAndCancelClosesIt() {
        AboutActivity about = start(AboutActivity.class, null);
        // Comments of only spaces count as blank. The empty email is left in so that the comments
        // are the only reason for the rejection.
        DialogFragment form = send(about, "   ", "Amina", "");
        // Read at once without polling, because the warning is expected straight from the tap,
        // with nothing sent.
        assertEquals(context.getString(R.string.enter_comments), ShadowToast.getTextOfLatestToast());
        assertTrue(form.getDialog().isShowing());
        form.getView().findViewById(R.id.buttonNo).performClick();
        settle(about);
        assertFalse(form.isAdded());
        assertEquals(0, server.getReceivedMessages().length);
    }

    @Test
    public void refusedPasswordShowsReportFailed() throws Exception {
        // The account exists but with another password, so authentication fails and nothing is
        // stored.
        server.setUser(SENDER, SENDER, "another password");
        AboutActivity about = start(AboutActivity.class, null);
        // Name and email are empty yet a send is still attempted: the expected toast is
        // report_failed, not a form warning.
        send(about, "The search missed a word", "", "");
        assertEquals(context.getString(R.string.report_failed), toast(about));
        assertEquals(0, server.getReceivedMessages().length);
    }
}
