/*
 * Models one matching condition that belongs to a rule through ruleId. It is stored in the
 * conditions table and passed around as a Parcelable. isMatch first filters on the message class,
 * then uses the scope to pick the message title, sender name or content. It compares that text
 * with keyword using the chosen Function, and two placeholder keywords are replaced by the
 * previous message's content or name when one is given. Enums are stored by ordinal through
 * Converters and parcelled by name, so reordering or renaming constants breaks stored or parcelled
 * data.
 */
package com.telmera.antirecall.notice.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import com.telmera.chatmonitor.client.QQMessage;
import com.telmera.chatmonitor.client.WeChatMessage;
import com.telmera.chatmonitor.db.MessageEntity;

import java.util.regex.PatternSyntaxException;

@Entity(tableName = "conditions")
public class ConditionEntity implements Parcelable {

    public static final Creator<ConditionEntity> CREATOR = new Creator<ConditionEntity>() {
        @Override
        public ConditionEntity createFromParcel(Parcel in) {
            // Reads fields in exactly the order writeToParcel writes them: three ints, then the
            // names of software, scope and function, then keyword. valueOf throws on an unknown
            // name.
            return new ConditionEntity(in.readInt(),
                    in.readInt(),
                    in.readInt(),
                    Software.valueOf(in.readString()),
                    Scope.valueOf(in.readString()),
                    Function.valueOf(in.readString()),
                    in.readString());
        }

        @Override
        public ConditionEntity[] newArray(int size) {
            return new ConditionEntity[size];
        }
    };
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "rule_id")
    public int ruleId;
    @ColumnInfo(name = "order")
    public int order = 127;
    @ColumnInfo(name = "scope")
    public Scope scope = Scope.GroupName;
    @ColumnInfo(name = "function")
    public Function function = Function.equals;
    /**
     * With the empty default, contains never matches because its length check fails. notContains
     * also never matches, since every string contains "".
     */
    @ColumnInfo(name = "keyword")
    public String keyword = "";
    @ColumnInfo(name = "software")
    public Software software = Software.all;

    public ConditionEntity() {
    }

    public ConditionEntity(int id, int ruleId, int order, Software software, Scope scope, Function function, String keyword) {
        this.id = id;
        this.ruleId = ruleId;
        this.order = order;
        this.software = software;
        this.scope = scope;
        this.function = function;
        this.keyword = keyword;
    }

    /**
     * Returns true only if the message passes both the software filter and the scope check.
     * lastEntity may be null, in which case placeholder keywords are compared literally.
     */
    public boolean isMatch(MessageEntity currentEntity, MessageEntity lastEntity) {
        // 判断软件
        switch (software) {
            // Software.all has no case, so messages of either class go on to the scope check.
            case QQ:
                if (!(currentEntity instanceof QQMessage))
                    return false;
                break;
            case WeChat:
                if (!(currentEntity instanceof WeChatMessage))
                    return false;
                break;
        }

        // 判断范围
        switch (scope) {
            case buddyName:
                return currentEntity.getType() == MessageEntity.Type.PERSON && isMatch(currentEntity.getTitle(), lastEntity);
            case GroupName:
                // NickName also requires a group message, but it compares the sender name instead
                // of the title.
                return currentEntity.getType() == MessageEntity.Type.GROUP && isMatch(currentEntity.getTitle(), lastEntity);
            case NickName:
                return currentEntity.getType() == MessageEntity.Type.GROUP && isMatch(currentEntity.getName(), lastEntity);
            case content:
                return isMatch(currentEntity.getContent(), lastEntity);
            // Reached only by a Scope constant without its own case above, and such a condition
            // matches every message.
            default:
                return true;
        }
    }

    /**
     * Compares the text s with the keyword, or with a value taken from entityBefore when the
     * keyword is one of the two placeholders.
     */
    private boolean isMatch(String s, MessageEntity entityBefore) {
        String keyword = this.keyword;
        if (entityBefore != null) {
            if (keyword.equals("$上一条消息内容"))
                keyword = entityBefore.getContent();
            else if (keyword.equals("$上一条消息名字"))
                keyword = entityBefore.getName();
        }

        switch (function) {
            case equals:
                return keyword.equals(s);
            case contains:
                // An empty keyword is rejected here, because "abc".contains("") would otherwise
                // match every message.
                return keyword.length() > 0 && s.contains(keyword);
            case notEquals:
                return !keyword.equals(s);
            case notContains:
                return !s.contains(keyword);
            case matches:
                try {
                    // String.matches must cover the whole text, so the pattern "abc" fails on
                    // "xabc" while ".*abc" succeeds. An invalid pattern counts as no match.
                    return s.matches(keyword);
                } catch (PatternSyntaxException e) {
                    return false;
                }
        }

        // Reached only by a Function constant without its own case.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(ruleId);
        parcel.writeInt(order);
        // enum names, so that CREATOR can read them back with valueOf
        parcel.writeString(software.name());
        parcel.writeString(scope.name());
        parcel.writeString(function.name());
        parcel.writeString(keyword);
    }


    /**
     * Each constant carries a display label. toStrings returns the labels in declaration order, so
     * index i of that array corresponds to ordinal i.
     */
    public enum Scope {
        buddyName("好友名"),
        GroupName("群名"),
        NickName("群昵称"),
        content("消息内容");

        final String value;

        Scope(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }

        public static String[] toStrings() {
            Scope[] scopes = values();
            String[] strings = new String[scopes.length];
            for (int i = 0; i < scopes.length; ++i)
                strings[i] = scopes[i].value;
            return strings;
        }
    }

    public enum Function {
        equals("等于"),
        notEquals("不等于"),
        contains("包含"),
        notContains("不包含"),
        matches("正则匹配");

        final String value;

        Function(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }

        public static String[] toStrings() {
            Function[] functions = values();
            String[] strings = new String[functions.length];
            for (int i = 0; i < functions.length; ++i)
                strings[i] = functions[i].value;
            return strings;
        }
    }

    public enum Software {
        all("QQ/Tim/微信"),
        QQ("QQ/Tim"),
        WeChat("微信");

        final String value;

        Software(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }

        public static String[] toStrings() {
            Software[] software = values();
            String[] strings = new String[software.length];
            for (int i = 0; i < software.length; ++i)
                strings[i] = software[i].value;
            return strings;
        }
    }

    /**
     * Room converters that store each enum as its ordinal. For example, Function.contains becomes
     * 2 and 2 reads back as contains, so inserting a constant before existing ones remaps stored
     * rows.
     */
    public static class Converters {
        @TypeConverter
        public int Scope2int(Scope scope) {
            return scope.ordinal();
        }

        @TypeConverter
        public Scope int2scope(int i) {
            return Scope.values()[i];
        }

        @TypeConverter
        public int function2int(Function function) {
            return function.ordinal();
        }

        @TypeConverter
        public Function int2Function(int i) {
            return Function.values()[i];
        }

        @TypeConverter
        public int Software2int(Software software) {
            return software.ordinal();
        }

        @TypeConverter
        public Software int2Software(int i) {
            return Software.values()[i];
        }
    }
}
