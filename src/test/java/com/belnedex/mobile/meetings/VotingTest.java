/*
 * Robolectric tests of the schedule's voting flows: elections, resolutions and satisfaction
 * surveys. Each flow is reached through listOf from a freshly built EvaluationVotingActivity for
 * schedule "s1". A test opens a list row, builds the screen that row started via Zdh.next and
 * waits for its form rows. It then fills the form and checks either a refusal toast, or the
 * confirm dialog, the activity finishing and the success toast. setUp logs in to the meetings side
 * before every test. The survey test also reopens the same survey by id to check that submitted
 * scores come back read-only.
 */
package com.belnedex.mobile.meetings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting.EvaluationVotingActivity;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting.MeetingVotingActivity;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting.SatisfactionSurveyActivity;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting.VoteActivity;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting.VotingListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logInMeetings();
    }

    /** Opens the list of the given kind (1 vote, 2 resolution, 3 survey) from the schedule's voting screen. */
    private static VotingListActivity listOf(int kind) throws Exception {
        EvaluationVotingActivity voting = Robolectric.buildActivity(EvaluationVotingActivity.class,
                new Intent().putExtra("schedule_id", "s1")).setup().get();
        // kind selects a button by index kind - 1, so 1 taps tv_vote_into and 3 taps
        // tv_vote_satisfaction; any other kind throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.tv_vote_into, R.id.tv_vote_evaluating, R.id.tv_vote_satisfaction};
        click(voting.findViewById(ids[kind - 1]));
        VotingListActivity list = Zdh.next(voting, VotingListActivity.class);
        RecyclerView rv = list.findViewById(R.id.base_rv);
        // Every list used here is expected to hold two rows, and laying the list out inside the
        // wait binds rows that arrive with the response.
        TestServer.waitFor(() -> Zdh.laidOut(rv).getChildCount() == 2);
        return list;
    }

    private static View row(VotingListActivity list, int i) {
        // The list is laid out again on each call, so getChildAt sees rows bound after any data
        // change.
        return Zdh.laidOut((RecyclerView) list.findViewById(R.id.base_rv)).getChildAt(i);
    }

    @Test
    public void electionNeedsAChoiceForEachCandidateThenIsSubmitted() throws Exception {
        VotingListActivity list = listOf(1);
        assertTrue(Zdh.texts(row(list, 0)).contains("工会委员选举"));
        click(row(list, 0));
        VoteActivity vote = Zdh.next(list, VoteActivity.class);
        LinearLayout people = vote.findViewById(R.id.ll_position_container);
        TestServer.waitFor(() -> people.getChildCount() == 1);
        assertTrue(Zdh.texts(people).contains("1、主席"));
        LinearLayout persons = people.getChildAt(0).findViewById(R.id.ll_person_container);
        assertEquals(2, persons.getChildCount());

        // Only the first of the two candidates gets a choice, so the submit below must be refused
        // with the choose-your-vote toast.
        click(persons.getChildAt(0).findViewById(R.id.rb_agree));
        click(vote.findViewById(R.id.tv_submit));
        assertEquals("请选择您的投票", ShadowToast.getTextOfLatestToast());

        View second = persons.getChildAt(1);
        // Choosing opposition on the second candidate enables its free-text field, which is
        // checked and then filled with another name.
        click(second.findViewById(R.id.rb_opposition));
        EditText other = second.findViewById(R.id.tv_other);
        assertTrue(other.isEnabled());
        other.setText("王强");
        Thread.sleep(900);
        click(vote.findViewById(R.id.tv_submit));
        // The complete ballot gets a confirm dialog instead of a toast, and clicking confirm leads
        // to the screen finishing with the success toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        TestServer.waitFor(vote::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedElectionAndRefusedRulesBlockSubmitting() throws Exception {
        VotingListActivity list = listOf(1);
        // Row 1 of the election list has ended; its form still loads, but submitting gives the
        // ended toast.
        click(row(list, 1));
        VoteActivity ended = Zdh.next(list, VoteActivity.class);
        LinearLayout people = ended.findViewById(R.id.ll_position_container);
        TestServer.waitFor(() -> people.getChildCount() == 1);
        click(ended.findViewById(R.id.tv_submit));
        assertEquals("投票已结束", ShadowToast.getTextOfLatestToast());

        // listOf builds a new voting screen, so the resolution list opens separately from the
        // election screens above.
        VotingListActivity resolutions = listOf(2);
        click(row(resolutions, 0));
        MeetingVotingActivity resolution = Zdh.next(resolutions, MeetingVotingActivity.class);
        LinearLayout files = resolution.findViewById(R.id.ll_file_container);
        TestServer.waitFor(() -> files.getChildCount() == 1);
        // Once its file row has loaded, this resolution shows no countdown.
        assertEquals(View.GONE, resolution.findViewById(R.id.count_down_time).getVisibility());
        ((RadioButton) resolution.findViewById(R.id.rb_opposition)).setChecked(true);
        // Opposing the voting rules must block the vote with a toast and leave the screen open.
        click(resolution.findViewById(R.id.tv_submit));
        assertEquals("不同意表决办法，不能进行表决！", ShadowToast.getTextOfLatestToast());
        assertFalse(resolution.isFinishing());
    }

    @Test
    public void resolutionIsVotedOnItsFile() throws Exception {
        VotingListActivity list = listOf(2);
        click(row(list, 0));
        MeetingVotingActivity resolution = Zdh.next(list, MeetingVotingActivity.class);
        LinearLayout files = resolution.findViewById(R.id.ll_file_container);
        TestServer.waitFor(() -> files.getChildCount() == 1);
        assertEquals("工作报告", ((TextView) files.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Choosing rb_waiver on the only file row is enough for submit to reach the confirm
        // dialog.
        click(files.getChildAt(0).findViewById(R.id.rb_waiver));
        click(resolution.findViewById(R.id.tv_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        TestServer.waitFor(resolution::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyScoresAreClampedSubmittedAndShownAgain() throws Exception {
        VotingListActivity list = listOf(3);
        click(row(list, 0));
        SatisfactionSurveyActivity survey = Zdh.next(list, SatisfactionSurveyActivity.class);
        LinearLayout questions = survey.findViewById(R.id.ll_container);
        TestServer.waitFor(() -> questions.getChildCount() == 2);
        assertTrue(Zdh.texts(questions).contains("1、会场安排(满分10)"));
        View first = questions.getChildAt(0);
        // The score is lowered once and raised twice; the reopened survey below shows 2 for this
        // question.
        click(first.findViewById(R.id.iv_reduce));
        click(first.findViewById(R.id.iv_plus));
        click(first.findViewById(R.id.iv_plus));
        EditText second = questions.getChildAt(1).findViewById(R.id.et_count);
        // Typing 15 is cut back to 5 in the field itself before any submit, which is this
        // question's limit as the assertion shows.
        second.setText("15");
        assertEquals("5", second.getText().toString());
        click(survey.findViewById(R.id.tv_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        TestServer.waitFor(survey::isFinishing);

        // A fresh screen for survey sv1 loads the answers just sent: submit is hidden and the
        // fields show 2 and 5.
        SatisfactionSurveyActivity again = Robolectric.buildActivity(SatisfactionSurveyActivity.class,
                new Intent().putExtra("title", "会务满意度调研").putExtra("vote_id", "sv1")).setup().get();
        LinearLayout shown = again.findViewById(R.id.ll_container);
        TestServer.waitFor(() -> shown.getChildCount() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.tv_submit).getVisibility());
        assertEquals("2", ((EditText) shown.getChildAt(0).findViewById(R.id.et_count)).getText().toString());
        assertEquals("5", ((EditText) shown.getChildAt(1).findViewById(R.id.et_count)).getText().toString());
    }
}
