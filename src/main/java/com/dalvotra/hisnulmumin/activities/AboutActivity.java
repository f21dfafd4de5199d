/*
 * Shows the app's about screen and sends user problem reports by email. onCreate applies the
 * stored language and the theme from the "color_picker" preference, applies the "screenOn"
 * preference, and only then inflates the layout and wires its widgets. Taps are routed by onClick
 * to info dialogs, a share chooser or store pages. ReportDialogFragment returns the entered text
 * through dialogMessage, which starts SendEmailAsyncTask. That task builds the message, sends it
 * with Mail off the main thread and shows a success or failure toast once it finishes.
 */
package com.dalvotra.hisnulmumin.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.fragments.AuthorFragment;
import com.dalvotra.hisnulmumin.fragments.IntroFragment;
import com.dalvotra.hisnulmumin.fragments.ReportDialogFragment;
import com.dalvotra.hisnulmumin.fragments.SourceFragment;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.reporting.Mail;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

/**
 * Implementing ReportDialogFragment.Communicator lets the report dialog pass the entered comments,
 * name and email back through dialogMessage.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener, ReportDialogFragment.Communicator {
  // Declare objects
  TextView source, author, introduction, versionName;
  TextView report, shareApp, rate, otherApps;
  LinearLayout translatorsLayout;
  SharedPreferences sharedPref;
  String comments, name, email;
  // Get tag
  private String TAG = "App.tag";

  /**
   * Every report goes to all of these addresses, because each SendEmailAsyncTask passes this array
   * to mail.setTo.
   */
  String[] toEmails = {"first.recipient@mail.example", "second.recipient@mail.example"};
  TextView privacyPolicy;


  @Override
  protected void attachBaseContext(Context newBase) {
    // The base context is wrapped before any resource is loaded, so strings and layouts resolve in
    // the chosen language.
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    sharedPref = getApplicationContext().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

    // Check app theme ..
    checkLanguageMode();
    // setTheme must run before setContentView, or the views are inflated with the manifest theme;
    // for example stored value 3 gives ThemePink, and any value outside 0 to 11 falls back to
    // AppTheme.
    switch (sharedPref.getInt("color_picker", 0)) {
      case 0:
        setTheme(R.style.AppTheme);
        break;
      case 1:
        setTheme(R.style.ThemeLightGreen);
        break;
      case 2:
        setTheme(R.style.ThemeRed);
        break;
      case 3:
        setTheme(R.style.ThemePink);
        break;
      case 4:
        setTheme(R.style.ThemeGreen);
        break;
      case 5:
        setTheme(R.style.ThemeTeal);
        break;
      case 6:
        setTheme(R.style.ThemeGrey);
        break;
      case 7:
        setTheme(R.style.ThemeIndigo);
        break;
      case 8:
        setTheme(R.style.ThemeDeepPurple);
        break;
      case 9:
        setTheme(R.style.ThemeLightBlue);
        break;
      case 10:
        setTheme(R.style.ThemeBrown);
        break;
      case 11:
        setTheme(R.style.ThemeBlueGrey);
        break;
      default:
        setTheme(R.style.AppTheme);
        break;
    }

    // Keep screen on if enabled ..
    if (sharedPref.getBoolean("screenOn", false)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    setContentView(R.layout.about);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }

    // Collapsing Toolbar with Title ..
    final CollapsingToolbarLayout ctl = findViewById(R.id.collapsing_toolbar);
    // A blank title keeps the collapsing toolbar from showing a title while it is expanded; the
    // listener below sets the real title once it is fully collapsed.
    ctl.setTitle("  ");
    AppBarLayout ablayout = findViewById(R.id.appbar);
    if (ablayout != null) {
      ablayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
        // isShow records whether the real title is showing, and a scrollRange of -1 means the
        // range has not been read yet; it is read once on the first callback.
        boolean isShow = false;
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
          if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
          }

          // verticalOffset runs from 0 (fully expanded) down to minus the scroll range; with a
          // range of 300, an offset of -300 gives 0, so the toolbar is fully collapsed.
          if (scrollRange + verticalOffset == 0) {
            ctl.setTitle(getString(R.string.about_app));
            isShow = true;
          } else if (isShow) {
            ctl.setTitle("  ");
            isShow = false;
          }
        }
      });
    }


    // Instantiate widgets
    source = findViewById(R.id.source);
    author = findViewById(R.id.author);
    introduction = findViewById(R.id.intro);
    report = findViewById(R.id.report);
    shareApp = findViewById(R.id.share_app);
    rate = findViewById(R.id.rate_app);
    otherApps = findViewById(R.id.other_apps);
    versionName = findViewById(R.id.version_name);
    privacyPolicy = findViewById(R.id.privacyPolicy);
    // Make this clickable
    privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    translatorsLayout = findViewById(R.id.translator_layout);


    // Set version name ..
    try {
      // If the package lookup fails, the exception is only printed and the version text keeps its
      // layout value.
      PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionName.setText(getString(R.string.version_name, pinfo.versionName));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }


    // Remove translation box when this is opened in arabic
    if (LocaleHelper.getLanguage(this).equals("ar")) {
      translatorsLayout.setVisibility(View.GONE);
    }


    // Attach click listeners
    source.setOnClickListener(this);
    author.setOnClickListener(this);
    introduction.setOnClickListener(this);
    report.setOnClickListener(this);
    shareApp.setOnClickListener(this);
    rate.setOnClickListener(this);
    otherApps.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Views not matched by any case do nothing.
    switch (v.getId()) {
      case R.id.source:
        new SourceFragment().show(getFragmentManager(), "source_fragment");
        break;
      case R.id.author:
        new AuthorFragment().show(getFragmentManager(), "author_fragment");
        break;
      case R.id.intro:
        new IntroFragment().show(getFragmentManager(), "intro_fragment");
        break;
      case R.id.report:
        new ReportDialogFragment().show(getFragmentManager(), "report_fragment");
        break;

      case R.id.share_app:
        // The three share strings are joined with one newline, then a blank line before the third.
        String shareBody = getString(R.string.share_body) + "\n" +
                getString(R.string.share_body2) + "\n\n" +
                getString(R.string.share_body3);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // A chooser is shown so the user picks which app sends the share text each time.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
        break;

      case R.id.rate_app:

        try {
          // The store app's market URI is tried first; if no app can handle it,
          // ActivityNotFoundException leads to the web address instead, which is started without a
          // guard.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvotra.hisnulmumin")));
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalvotra.hisnulmumin")));
        }
        break;
      case R.id.other_apps:

        // Unlike the rate case, this catches any Exception before falling back to the web search
        // page.
        try {
          startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://search?q=pub:Example Publisher")));
        } catch (Exception e) {
          startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")));
        }
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The stored language is applied again every time the activity resumes.
    checkLanguageMode();
  }


  void checkLanguageMode() {
    // Language checking ..
    LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
  }


  // Receives the values entered in the report fragment ..
  @Override
  public void dialogMessage(String commentsData, String nameData, String emailData) {
    // Send email ..
    this.comments = commentsData;
    // The values are also kept on the activity, while the task receives its own copies through its
    // constructor.
    this.name = nameData;
    this.email = emailData;

    try {
      // execute runs doInBackground on a background thread; this catch covers only failures to
      // start the task, while failed sends are reported by the task's toast.
      new SendEmailAsyncTask(commentsData, nameData, emailData).execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  // Will create a background thread to send email ..
  private class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * A new Mail object is built for each task, so each report is one separate message.
     */
    Mail mail = new Mail("app.sender@mail.example", "YOUR_MAIL_PASSWORD");

    String comments, name, email;
    String bodyReport;

    public SendEmailAsyncTask(String commentsData, String nameData, String emailData) {
      this.comments = commentsData;
      this.name = nameData;
      this.email = emailData;

      mail.setTo(toEmails);
      mail.setFrom("app.sender@mail.example");
      mail.setSubject("Hisnul Mumin App Report");
      // The body is a fixed header, then the comments, name and email, each separated by a blank
      // line; a null value is added as the text "null".
      bodyReport = "User Comments Below:\n\n" + comments +
              "\n\n" + name +
              "\n\n" + email;
      mail.setBody(bodyReport);

    }


    @Override
    protected Boolean doInBackground(Void... params) {

      try {
        // AuthenticationFailedException is a subclass of MessagingException, so it must be caught
        // first or Java rejects the later clause; every failure returns false.
        mail.send();

      } catch (AuthenticationFailedException e) {
        e.printStackTrace();
        return false;
      } catch (MessagingException e) {
        e.printStackTrace();
        return false;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
      // The result is true only when send returned without throwing.
      return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);

      // onPostExecute runs on the main thread, so the Toast can be shown here; the application
      // context is used for it.
      if (result) {
        // Report successfully sent
        Toast.makeText(getApplicationContext(), R.string.report_sent, Toast.LENGTH_LONG).show();
      }else {
        // Report failed !
        Toast.makeText(getApplicationContext(), R.string.report_failed, Toast.LENGTH_LONG).show();
      }
    }
  }

}
