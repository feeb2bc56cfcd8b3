/*
 * Tests ConditionEntity.isMatch and RuleEntity.conditionMatch on plain message objects, with no
 * Android or database. A condition takes one part of the message by scope and compares it with its
 * keyword by function, and it can be limited to one app by software. The previous message, passed
 * as the second argument, supplies the value for the special keywords. A rule matches only when it
 * is enabled, the message is not the user's own, and at least one of its conditions holds.
 */
package com.telmera.antirecall.notice;

import com.telmera.antirecall.notice.db.ConditionEntity;
import com.telmera.antirecall.notice.db.ConditionEntity.Function;
import com.telmera.antirecall.notice.db.ConditionEntity.Scope;
import com.telmera.antirecall.notice.db.ConditionEntity.Software;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.chatmonitor.client.QQMessage;
import com.telmera.chatmonitor.client.WeChatMessage;
import com.telmera.chatmonitor.db.MessageEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that decide whether a chat message triggers a rule.
 */
public class ConditionMatchTest {
    /**
     * A one-to-one message: the scope test shows that the group and nickname scopes find nothing
     * in it.
     */
    private static final MessageEntity PERSON = new QQMessage("Alice", "see you at 8");
    /**
     * A group message whose text is "sender: content". The nickname scope reads the part before
     * the colon and the content scope reads the part after it.
     */
    private static final MessageEntity GROUP = new WeChatMessage("Family", "Bob: dinner at 7");

    private static ConditionEntity condition(Software software, Scope scope, Function function, String keyword) {
        return new ConditionEntity(0, 1, 0, software, scope, function, keyword);
    }

    private static boolean matches(Function function, String keyword) {
        // Checks the content "see you at 8", with no previous message given.
        return condition(Software.all, Scope.content, function, keyword).isMatch(PERSON, null);
    }

    @Test
    public void eachFunctionTestsTheMessageAgainstTheKeyword() {
        assertTrue(matches(Function.equals, "see you at 8"));
        assertFalse(matches(Function.equals, "see you"));
        assertTrue(matches(Function.notEquals, "see you"));
        assertFalse(matches(Function.notEquals, "see you at 8"));
        assertTrue(matches(Function.contains, "you"));
        // contains tests whether the keyword is inside the content, not the other way round, so a
        // keyword longer than the content fails.
        assertFalse(matches(Function.contains, "see you at 8 tonight"));
        // An empty keyword is rejected for contains rather than matching every message.
        assertFalse(matches(Function.contains, ""));
        assertTrue(matches(Function.notContains, "tonight"));
        assertFalse(matches(Function.notContains, "you"));
        // matches needs the whole content to fit the pattern. "see .* \\d" covers the full text,
        // while "\\d+" fits only the digit 8 and so fails.
        assertTrue(matches(Function.matches, "see .* \\d"));
        assertFalse(matches(Function.matches, "\\d+"));
        // "*" is not a valid regular expression; the check returns false instead of throwing.
        assertFalse(matches(Function.matches, "*"));
    }

    @Test
    public void eachScopeReadsItsPartOfTheMessage() {
        assertTrue(condition(Software.all, Scope.buddyName, Function.equals, "Alice").isMatch(PERSON, null));
        // The group message's title does not count as a buddy name.
        assertFalse(condition(Software.all, Scope.buddyName, Function.equals, "Family").isMatch(GROUP, null));
        assertTrue(condition(Software.all, Scope.GroupName, Function.equals, "Family").isMatch(GROUP, null));
        assertFalse(condition(Software.all, Scope.GroupName, Function.equals, "Alice").isMatch(PERSON, null));
        assertTrue(condition(Software.all, Scope.NickName, Function.equals, "Bob").isMatch(GROUP, null));
        assertFalse(condition(Software.all, Scope.NickName, Function.equals, "Alice").isMatch(PERSON, null));
        assertTrue(condition(Software.all, Scope.content, Function.equals, "dinner at 7").isMatch(GROUP, null));
    }

    @Test
    public void softwareFilterKeepsToItsApp() {
        assertTrue(condition(Software.QQ, Scope.content, Function.contains, "see").isMatch(PERSON, null));
        // A condition limited to Software.WeChat rejects a QQMessage even though the content
        // matches.
        assertFalse(condition(Software.WeChat, Scope.content, Function.contains, "see").isMatch(PERSON, null));
        assertTrue(condition(Software.WeChat, Scope.content, Function.contains, "dinner").isMatch(GROUP, null));
        assertFalse(condition(Software.QQ, Scope.content, Function.contains, "dinner").isMatch(GROUP, null));
    }

    @Test
    public void previousMessageKeywordsFollowEachPreviousMessage() {
        ConditionEntity sameContent = condition(Software.all, Scope.content, Function.equals, "$上一条消息内容");
        // With the previous-content keyword, equals compares the content with the previous
        // message's content, whatever the senders. "hi" after "hi" and "yo" after "yo" match, but
        // "yo" after "hi" does not.
        assertTrue(sameContent.isMatch(new QQMessage("Alice", "hi"), new QQMessage("Carol", "hi")));
        assertTrue(sameContent.isMatch(new QQMessage("Alice", "yo"), new QQMessage("Carol", "yo")));
        assertFalse(sameContent.isMatch(new QQMessage("Alice", "yo"), new QQMessage("Carol", "hi")));
        ConditionEntity sameName = condition(Software.all, Scope.buddyName, Function.equals, "$上一条消息名字");
        // The previous-name keyword compares the buddy name with the name of the previous message.
        assertTrue(sameName.isMatch(PERSON, new QQMessage("Alice", "earlier")));
        assertFalse(sameName.isMatch(PERSON, new QQMessage("Carol", "earlier")));
    }

    @Test
    public void ruleMatchesWhenEnabledNotOwnAndAnyConditionHolds() {
        RuleEntity rule = new RuleEntity(1, 0, "r", "", "", "", new ArrayList<>(Arrays.asList(
                condition(Software.all, Scope.content, Function.contains, "nothing"),
                condition(Software.all, Scope.content, Function.contains, "dinner"))));
        // The rule starts disabled, so even a condition that holds does not make it match.
        assertFalse(rule.conditionMatch(GROUP, null));
        rule.enabled = true;
        // The first condition fails and the second holds, and one holding condition is enough.
        assertTrue(rule.conditionMatch(GROUP, null));
        // A message whose sender part is "我" is treated as the user's own and does not match, even
        // though its content contains "dinner".
        assertFalse(rule.conditionMatch(new WeChatMessage("Family", "我: dinner at 7"), null));
        // The one-to-one content contains neither keyword.
        assertFalse(rule.conditionMatch(PERSON, null));
    }
}
