// Stand-in for AIHelp's support screen: a plain screen, built in code, that says what the app asked AIHelpSupport to
// show (which view, FAQ or section id, conversation intent, story node, whether the human-support button shows,
// whether a conversation entry shows, language, user id), with one "Submit" button that submits the screen's form
// (telling the form-submitted callback, if set) and closes the screen.
package net.aihelp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.aihelp.init.AIHelpSupport;

public class AIHelpActivity extends Activity {
    public static final String EXTRA_VIEW = "net.aihelp.view";
    public static final String EXTRA_FAQ_ID = "net.aihelp.faq_id";
    public static final String EXTRA_SECTION_ID = "net.aihelp.section_id";
    public static final String EXTRA_CONVERSATION_INTENT = "net.aihelp.conversation_intent";
    public static final String EXTRA_STORY_NODE = "net.aihelp.story_node";
    public static final String EXTRA_HUMAN_SUPPORT_BUTTON = "net.aihelp.human_support_button";
    public static final String EXTRA_SHOW_CONVERSATION_MOMENT = "net.aihelp.show_conversation_moment";
    public static final String EXTRA_LANGUAGE = "net.aihelp.language";
    public static final String EXTRA_USER_ID = "net.aihelp.user_id";

    public static final String VIEW_CONVERSATION = "conversation";
    public static final String VIEW_SINGLE_FAQ = "single_faq";
    public static final String VIEW_FAQ_SECTION = "faq_section";
    public static final String VIEW_ALL_FAQ_SECTIONS = "all_faq_sections";

    private LinearLayout lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String view = in.getStringExtra(EXTRA_VIEW);

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setPadding(pad, pad, pad, pad);

        TextView title = line(titleOf(view, in));
        title.setTextSize(22);
        if (in.hasExtra(EXTRA_SHOW_CONVERSATION_MOMENT)) {
            line("Conversation entry: " + in.getStringExtra(EXTRA_SHOW_CONVERSATION_MOMENT));
        }
        line("Conversation intent: " + in.getStringExtra(EXTRA_CONVERSATION_INTENT));
        String story = in.getStringExtra(EXTRA_STORY_NODE);
        line("Story node: " + (story == null || story.length() == 0 ? "none" : story));
        line("Human support button: "
                + (in.getBooleanExtra(EXTRA_HUMAN_SUPPORT_BUTTON, false) ? "shown" : "hidden"));
        String language = in.getStringExtra(EXTRA_LANGUAGE);
        line("Language: " + (language == null || language.length() == 0 ? "device default" : language));
        String user = in.getStringExtra(EXTRA_USER_ID);
        line("User: " + (user == null || user.length() == 0 ? "none" : user));

        Button submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on Submit tells the form-submitted callback, whatever view was asked for
                // and with no form fields filled in, where AIHelp tells it only after the player
                // completes and submits a form.
                AIHelpSupport.formSubmitted();
                finish();
            }
        });
        lines.addView(submit);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(lines);
        setContentView(scroll);
    }

    private static String titleOf(String view, Intent in) {
        if (VIEW_CONVERSATION.equals(view)) {
            return "AIHelp conversation";
        } else if (VIEW_SINGLE_FAQ.equals(view)) {
            return "AIHelp FAQ " + in.getStringExtra(EXTRA_FAQ_ID);
        } else if (VIEW_FAQ_SECTION.equals(view)) {
            return "AIHelp FAQ section " + in.getStringExtra(EXTRA_SECTION_ID);
        } else if (VIEW_ALL_FAQ_SECTIONS.equals(view)) {
            return "AIHelp FAQ: all sections";
        }
        return "AIHelp " + view;
    }

    private TextView line(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        lines.addView(tv);
        return tv;
    }
}
