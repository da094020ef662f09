/*
 * Wraps the chat server's HTTP API for sending messages and for managing groups and temporary
 * sessions. Each operation method builds a BaseParameters form, joins SERVER with an endpoint
 * path, and posts the form through request, which hands everything to Utility.openUrl. A reply is
 * used only when it looks like a JSON object. Its "state" object decides the outcome: code 0 leads
 * to doComplete, and any other code (plus its message, when non-empty) replaces the method's
 * preset TCError before onError runs. A JSONException is swallowed and also ends in onError with
 * the preset error. SERVER is the only field that changes; getGroupList and createTempChat also
 * pass what they parse to TCChatManager before calling the listener.
 */
package com.cynora.thinkchatsdk.net;

import android.text.TextUtils;
import android.util.Log;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageResult;
import com.cynora.thinkchatsdk.entity.TCMorePicture;
import com.cynora.thinkchatsdk.entity.TCPageInfo;
import com.cynora.thinkchatsdk.entity.TCState;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method creates its own parameters and TCError, so no state carries over from one call to
 * the next. SERVER is the only instance field, and as a non-transient String it is serialized with
 * the object, while the static LOAD_SIZE is not.
 */
public class ThinksdkInfo implements Serializable {

    /**
     * Sent as pageSize by searchGroup and getMenberList. A call with page 3 therefore posts page=3
     * and pageSize=20; every caller shares this fixed size, and none can request a different one.
     */
    public static final int LOAD_SIZE = 20;
    /**
     * Every endpoint is built by plain concatenation, for example SERVER + "/group/api/add". Each
     * path starts with '/', so a base that already ends in '/' produces a doubled slash in the
     * final URL.
     */
    private String SERVER = "http://203.0.113.10:8083/index.php";

    /**
     * Nothing to initialise; SERVER keeps its field initializer until setServer replaces it.
     */
    public ThinksdkInfo() {
    }

    /**
     * 发送消息
     *
     * @param msg      消息
     * @param listener 监听
     * @return 发送结果，服务器返回值无效时为 null
     * @throws ThinkchatException
     */
    public TCMessageResult sendMessage(TCMessage msg, TCMessageListener listener) throws ThinkchatException {
        // Stays null unless the reply passes the shape check below. Null is also returned after a
        // failed body check, so a null result alone does not tell the two cases apart.
        TCMessageResult result = null;
        BaseParameters param = new BaseParameters();
        // Preset error for this method. Every validation branch below overwrites both fields
        // before reporting. An unusable server reply does not reach onError from this method; it
        // is signalled only by the null return.
        TCError error = new TCError();
        error.errorCode = 100009;
        error.errorMessage = "消息发送失败";
        // typechat, tag and toid are always added. The sender and receiver name, head and extend
        // fields are added only when non-empty, so an empty value is left out of the form rather
        // than sent blank.
        param.add("typechat", String.valueOf(msg.getChatType()));
        param.add("tag", msg.getMessageTag());
        if (!TextUtils.isEmpty(msg.getFromName())) {
            param.add("fromname", msg.getFromName());
        }
        if (!TextUtils.isEmpty(msg.getFromHead())) {
            param.add("fromhead", msg.getFromHead());
        }
        if (!TextUtils.isEmpty(msg.getFromExtendStr())) {
            param.add("fromextend", msg.getFromExtendStr());
        }
        // The receiver id is added without an emptiness check, unlike the optional receiver fields
        // around it.
        param.add("toid", msg.getToId());
        if (!TextUtils.isEmpty(msg.getToName())) {
            param.add("toname", msg.getToName());
        }
        if (!TextUtils.isEmpty(msg.getToHead())) {
            param.add("tohead", msg.getToHead());
        }
        if (!TextUtils.isEmpty(msg.getToExtendStr())) {
            param.add("toextend", msg.getToExtendStr());
        }
        // Sent as the numeric string of the type, e.g. 2 becomes "2". The same number picks the
        // branch below. Any value outside 1 to 6 matches no branch and adds no body fields or
        // uploads, yet the request is still sent.
        param.add("typefile", String.valueOf(msg.getMessageType()));
        // Gathers the extend string of whichever body matches the type. It stays empty for
        // unmatched types and is sent as bodyextend only when non-empty.
        String bodyExtend = "";
        // 1 文本 2 图片 3 语音 4 位置 5 文件 6 视频
        if (msg.getMessageType() == 1) {
            // The text branch reads getTextMessageBody() without a null check, so a type-1 message
            // must carry a text body when it reaches this line.
            param.add("content", msg.getTextMessageBody().getContent());
            bodyExtend = msg.getTextMessageBody().getExtendStr();
        } else if (msg.getMessageType() == 3) {
            // A voice message needs a body with a non-empty upload path. Otherwise the listener
            // gets 1000013, and the method returns null before any network call is made.
            if (msg.getVoiceMessageBody() == null || TextUtils.isEmpty(msg.getVoiceMessageBody().getVoiceUrl())) {
                error.errorCode = 1000013;
                error.errorMessage = "请传入上传音频文件路径";
                if (listener != null) {
                    listener.onError(error);
                }
                return null;
            }
            bodyExtend = msg.getVoiceMessageBody().getExtendStr();
            // The voice file goes into the fileList upload list under the "image" label, like the
            // image and file branches. Its length is sent separately as voicetime.
            List<TCMorePicture> list = new ArrayList<TCMorePicture>();
            list.add(new TCMorePicture("image", msg.getVoiceMessageBody().getVoiceUrl()));
            param.addPicture("fileList", list);
            param.add("voicetime", String.valueOf(msg.getVoiceMessageBody().getVoiceTime()));
        } else if (msg.getMessageType() == 2) {
            // Same guard for images, reported as 1000014. Only the getImageUrlS path is checked
            // and uploaded.
            if (msg.getImageMessageBody() == null || TextUtils.isEmpty(msg.getImageMessageBody().getImageUrlS())) {
                error.errorCode = 1000014;
                error.errorMessage = "请传入上传图片文件路径";
                if (listener != null) {
                    listener.onError(error);
                }
                return null;
            }
            bodyExtend = msg.getImageMessageBody().getExtendStr();
            // A one-entry upload list built the same way as in the voice branch.
            List<TCMorePicture> list = new ArrayList<TCMorePicture>();
            list.add(new TCMorePicture("image", msg.getImageMessageBody().getImageUrlS()));
            param.addPicture("fileList", list);
        } else if (msg.getMessageType() == 4) {
            // A location only needs a body; there is no check on its fields. No upload list is
            // attached, and the coordinates go out as their String.valueOf text.
            if (msg.getLocationMessageBody() == null) {
                error.errorCode = 1000015;
                error.errorMessage = "请传入地理位置信息";
                if (listener != null) {
                    listener.onError(error);
                }
                return null;
            }
            bodyExtend = msg.getLocationMessageBody().getExtendStr();
            // String.valueOf turns the coordinates into plain text. For example, 31.25 and 121.5
            // are posted as "31.25" and "121.5". The address string is added as it is.
            param.add("lat", String.valueOf(msg.getLocationMessageBody().getLocaitonLat()));
            param.add("lng", String.valueOf(msg.getLocationMessageBody().getLocaitonLng()));
            param.add("address", msg.getLocationMessageBody().getLocationAddr());
        } else if (msg.getMessageType() == 5) {
            // File messages need a non-empty file path. Failure is reported as 1000016, and the
            // method returns null with no request sent.
            if (msg.getFileMessageBody() == null || TextUtils.isEmpty(msg.getFileMessageBody().getFileUrl())) {
                error.errorCode = 1000016;
                error.errorMessage = "请传入上传文件路径";
                if (listener != null) {
                    listener.onError(error);
                }
                return null;
            }
            bodyExtend = msg.getFileMessageBody().getExtendStr();
            List<TCMorePicture> list = new ArrayList<TCMorePicture>();
            list.add(new TCMorePicture("image", msg.getFileMessageBody().getFileUrl()));
            param.addPicture("fileList", list);
        } else if (msg.getMessageType() == 6) {
            // Video messages need a body and a file path. Failure is reported as 1000017, and the
            // method returns null with no request sent.
            if (msg.getVideoMessageBody() == null || TextUtils.isEmpty(msg.getVideoMessageBody().getFileUrl())) {
                error.errorCode = 1000017;
                error.errorMessage = "请传入上传视频路径";
                if (listener != null) {
                    listener.onError(error);
                }
                return null;
            }
            bodyExtend = msg.getVideoMessageBody().getExtendStr();
            // The video is labelled "video". When a thumbnail path exists, it is appended labelled
            // "picture", so fileList holds one or two entries. videotime carries getVideoLen as
            // text.
            List<TCMorePicture> list = new ArrayList<TCMorePicture>();
            list.add(new TCMorePicture("video", msg.getVideoMessageBody().getFileUrl()));
            if (!TextUtils.isEmpty(msg.getVideoMessageBody().getVideoThumbUrl())) {
                list.add(new TCMorePicture("picture", msg.getVideoMessageBody().getVideoThumbUrl()));
            }
            param.add("videotime", String.valueOf(msg.getVideoMessageBody().getVideoLen()));
            param.addPicture("fileList", list);
        }

        // Runs after the branch so that whichever body was used contributes its extend string. An
        // empty string omits the field.
        if (!TextUtils.isEmpty(bodyExtend)) {
            param.add("bodyextend", bodyExtend);
        }
        // The message-level extend is separate from the body-level bodyextend above, and each is
        // sent only when non-empty.
        if (!TextUtils.isEmpty(msg.getMessageExtendStr())) {
            param.add("extend", msg.getMessageExtendStr());
        }
        // Unlike most methods here, this one passes the listener into request, so Utility.openUrl
        // can use it before this method looks at the reply.
        String response = request(SERVER + "/message/api/sendMessage", param, "POST", 1, listener);
        // The shape check used throughout the file: non-null, non-empty, not the literal text
        // "null", and starting with '{'. A reply such as "[]" or a page starting with '<' is
        // rejected, and null is returned. Accepted replies are logged in full at error level under
        // SEND_MESSAGE_RESULT.
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            Log.e("SEND_MESSAGE_RESULT",response);
            // Parsing is left entirely to TCMessageResult. This method does not inspect the state
            // code itself, so a well-shaped reply always yields a non-null result whatever that
            // code is.
            result = new TCMessageResult(response);
        }
        return result;
    }

    /**
     * 搜索群信息
     *
     * @param search   搜索内容
     * @param page     页码
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void searchGroup(String search, int page, TCGroupListListener listener) throws ThinkchatException {
        // Pages through groups that match the search text. On success the listener gets the parsed
        // groups together with the optional pageInfo, and all other outcomes end in one onError
        // call.
        BaseParameters param = new BaseParameters();
        // onError receives this preset error, 1000021, when the reply fails the shape check, lacks
        // a state object, or throws during parsing. Only a non-zero state code replaces it.
        TCError error = new TCError();
        error.errorCode = 1000021;
        error.errorMessage = "数据加载失败";
        param.add("search", search);
        // The page number is sent as decimal text, so page 1 becomes "1". No range check is made,
        // and zero or negative values go to the server unchanged.
        param.add("page", page + "");
        param.add("pageSize", LOAD_SIZE + "");
        // request gets null instead of the listener, so openUrl cannot notify it. The doComplete
        // or onError calls below are the only callbacks this call produces.
        String response = request(SERVER + "/group/api/search", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                TCPageInfo pageInfo = null;
                List<TCGroup> list = null;
                JSONObject jo = new JSONObject(response);
                // A reply without a state key skips the whole block and falls to onError with the
                // preset error.
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    // Only code 0 counts as success. The return after doComplete keeps the
                    // trailing onError from firing as well.
                    if (state.code == 0) {
                        if (!jo.isNull("data")) {
                            // If data is missing or not an array, success still reports both list
                            // and pageInfo as null. If it is an array, list is created before the
                            // length check, so an empty result arrives as an empty list rather
                            // than null.
                            if (jo.get("data") instanceof JSONArray) {
                                JSONArray ja = jo.getJSONArray("data");
                                list = new ArrayList<TCGroup>();
                                if (ja != null && ja.length() != 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        // A data element that is not a JSON object throws
                                        // JSONException, which drops the whole page. Because the
                                        // state code was 0 and never copied into error, onError
                                        // then carries the preset 1000021.
                                        list.add(new TCGroup(ja.getJSONObject(i)));
                                    }
                                }
                                // pageInfo is read only inside the array branch, so a success
                                // whose data is not an array never carries paging information even
                                // if the reply has it.
                                if (!jo.isNull("pageInfo")) {
                                    pageInfo = new TCPageInfo(jo.getJSONObject("pageInfo"));
                                }
                            }
                        }
                        if (listener != null) {
                            listener.doComplete(list, pageInfo);
                        }
                        return;
                    }
                    // A non-zero code replaces the preset code, and the preset message stays when
                    // the server's errorMsg is empty. For example, a state with code 5 and an
                    // empty errorMsg gives onError code 5 with the preset message.
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 申请加入群
     *
     * @param groupid  群id
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void applyAddGroup(String groupid, TCBaseListener listener) throws ThinkchatException {
        // Posts the group id to the apply endpoint. Success is a state code of 0, which triggers
        // doComplete; any other outcome triggers onError. The later group and session actions
        // follow the same steps with other endpoints and fields.
        BaseParameters param = new BaseParameters();
        // 1000022 is the shared preset for the simple group and session actions. It reaches the
        // listener unchanged whenever the reply is unusable or has no state object.
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        // null is passed as the listener, so the callbacks below are the only ones the caller gets
        // from this call.
        String response = request(SERVER + "/group/api/apply", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 邀请入群
     *
     * @param groupid 群id
     * @param fuid    被邀请人id
     * @param listener
     * @throws ThinkchatException
     */
    public void inviteAddGroup(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
        // Both the group id and the invited user's id are added without an emptiness check;
        // whether they are valid is decided by the server's state code.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        param.add("fuid", fuid);
        // Invitation goes to the invite endpoint. Its result handling is identical to
        // applyAddGroup.
        String response = request(SERVER + "/group/api/invite", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 拒绝邀请 加入群
     *
     * @param groupid  群id
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void refuseInvite(String groupid, TCBaseListener listener) throws ThinkchatException {
        // Only the group id is sent, with no user id, to the disagreeInvite endpoint.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        String response = request(SERVER + "/group/api/disagreeInvite", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 同意邀请 加入群
     *
     * @param groupid  群id
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void agreeInvite(String groupid, TCBaseListener listener) throws ThinkchatException {
        // The counterpart of refuseInvite: the same single field, posted to agreeInvite instead of
        // disagreeInvite.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        String response = request(SERVER + "/group/api/agreeInvite", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 同意申请 加入群
     *
     * @param groupid  群id
     * @param fuid     需加入的人
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void agreeAddGroup(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
        // fuid names the applicant whose request is accepted. refuseAddGroup posts the same two
        // fields to disagreeApply.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        param.add("fuid", fuid);
        // The request goes to agreeApply. A non-zero code with a message replaces both fields of
        // the preset error.
        String response = request(SERVER + "/group/api/agreeApply", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 拒绝申请 加入群
     *
     * @param groupid  群id
     * @param fuid     需加入的人
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void refuseAddGroup(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
        // Rejects an application. The groupid and fuid fields match agreeAddGroup, so the two
        // calls differ only in the endpoint.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        param.add("fuid", fuid);
        String response = request(SERVER + "/group/api/disagreeApply", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 退出群
     *
     * @param groupid  群id
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void exitGroup(String groupid, TCBaseListener listener) throws ThinkchatException {
        // Leaves a group. Only the group id is posted to the quit endpoint, and the result
        // handling matches the other simple actions.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        String response = request(SERVER + "/group/api/quit", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 删除群
     *
     * @param groupid  群id
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void deleteGroup(String groupid, TCBaseListener listener) throws ThinkchatException {
        // Deletes a group by id. A non-zero state code with a message reaches onError as the
        // server sent it.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        String response = request(SERVER + "/group/api/delete", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 踢出群
     *
     * @param groupid  群id
     * @param fuid     被踢人id
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void kickGroupMenber(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
        // Removes the member named by fuid from the group through the remove endpoint.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        param.add("fuid", fuid);
        String response = request(SERVER + "/group/api/remove", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 编辑群
     *
     * @param groupid     群id
     * @param name        群名称
     * @param newUploadIcon  群图标文件路径
     * @param description 群简介
     * @param listener    返回回调
     * @throws ThinkchatException
     */
    public void editGroup(String groupid, String name, String newUploadIcon, String description, HashMap<String, String> extend, TCBaseListener listener) throws ThinkchatException {
        // name and description are always added, even when empty. The icon and extend are sent
        // only when present. In createGroup the description is optional as well.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        param.add("name", name);
        // A new icon path is uploaded under the "pic" label in fileList. An empty path leaves the
        // form without an upload list.
        if (!TextUtils.isEmpty(newUploadIcon)) {
            List<TCMorePicture> list = new ArrayList<TCMorePicture>();
            list.add(new TCMorePicture("pic", newUploadIcon));
            param.addPicture("fileList", list);
        }
        String jsonExtend = "";
        // A non-empty map becomes JSON text through JSONObject. For example, a map of color to red
        // is sent as {"color":"red"}. A null or empty map leaves jsonExtend empty, so the next
        // check omits the field.
        if (extend != null && !extend.isEmpty()) {
            JSONObject jo = new JSONObject(extend);
            jsonExtend = jo.toString();
        }
        if (!TextUtils.isEmpty(jsonExtend)) {
            param.add("extend", jsonExtend);
        }
        param.add("description", description);
        // The edit endpoint is called with a null listener. Success and failure then follow the
        // shared state handling.
        String response = request(SERVER + "/group/api/edit", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 创建群
     *
     * @param name
     * @param newUploadIcon
     * @param description
     * @param listener
     * @throws ThinkchatException
     */
    public void createGroup(String name, String newUploadIcon, String description, HashMap<String, String> extend, TCBaseListener listener) throws ThinkchatException {
        // Creates a group from a name plus an optional icon, extend map and description. On
        // success the listener gets doComplete with no data.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        param.add("name", name);
        // The preset for this method is 1000020 rather than the 1000022 that the other actions
        // use.
        error.errorCode = 1000020;
        error.errorMessage = "创建失败";
        if (!TextUtils.isEmpty(newUploadIcon)) {
            List<TCMorePicture> list = new ArrayList<TCMorePicture>();
            list.add(new TCMorePicture("pic", newUploadIcon));
            param.addPicture("fileList", list);
        }

        String jsonExtend = "";
        if (extend != null && !extend.isEmpty()) {
            JSONObject jo = new JSONObject(extend);
            jsonExtend = jo.toString();
        }
        if (!TextUtils.isEmpty(jsonExtend)) {
            param.add("extend", jsonExtend);
        }
        // The description is added only when non-empty. editGroup, by contrast, always sends it.
        if (!TextUtils.isEmpty(description)) {
            param.add("description", description);
        }
        // This method passes the listener into request, as sendMessage, getGroupDetail and
        // getGroupList do. Any use openUrl makes of it happens before the state is parsed here.
        String response = request(SERVER + "/group/api/add", param, "POST", 1, listener);

        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 获取群详情
     *
     * @param groupid
     * @param listener
     * @throws ThinkchatException
     */
    public void getGroupDetail(String groupid, TCGroupDetailListener listener) throws ThinkchatException {
        // Loads one group by id. On success the listener receives a single TCGroup, or null when
        // data is not a JSON object.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000021;
        error.errorMessage = "数据加载失败";
        param.add("groupid", groupid);
        // The listener is handed to request here as well, so openUrl can use it before the reply
        // is checked.
        String response = request(SERVER + "/group/api/detail", param, "POST", 1, listener);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                TCGroup group = null;
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (!jo.isNull("data")) {
                            // A code-0 reply whose data is absent or not an object still counts as
                            // success, and doComplete receives null. Callers must handle a null
                            // group.
                            if (jo.get("data") instanceof JSONObject) {
                                JSONObject json = (JSONObject) jo.get("data");
                                group = new TCGroup(json);
                            }
                        }
                        if (listener != null) {
                            listener.doComplete(group);
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                } else {
                    // With no state object, this resets the message to the preset text. The code
                    // stays 1000021.
                    error.errorMessage = "数据加载失败";
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 设置信息是否接收
     *
     * @param groupid  群id
     * @param getmsg   是否接收信息
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void setMsgType(String groupid, String getmsg, TCBaseListener listener) throws ThinkchatException {
        // getmsg is posted as the caller's string without any mapping, so the accepted values are
        // whatever the server defines.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("groupid", groupid);
        param.add("getmsg", getmsg);
        String response = request(SERVER + "/group/api/getmsg", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 获取群成员列表
     *
     * @param groupid  群id
     * @param page     页码
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void getMenberList(String groupid, int page, TCMenberListListener listener) throws ThinkchatException {
        // Pages through a group's members with the fixed pageSize. The handling of data and
        // pageInfo is the same as in searchGroup, but it builds TCUser entries.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000021;
        error.errorMessage = "数据加载失败";
        param.add("groupid", groupid);
        param.add("page", page + "");
        param.add("pageSize", LOAD_SIZE + "");
        String response = request(SERVER + "/group/api/groupUserList", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            // As in searchGroup, an array of data always yields a list, even an empty one. Missing
            // or non-array data yields a null list, and the reply is still treated as a success.
            try {
                TCPageInfo pageInfo = null;
                List<TCUser> list = null;
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (!jo.isNull("data")) {
                            if (jo.get("data") instanceof JSONArray) {
                                JSONArray ja = jo.getJSONArray("data");
                                list = new ArrayList<TCUser>();
                                if (ja != null && ja.length() != 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        // A non-object member entry throws JSONException. The
                                        // whole page is then dropped, and onError carries the
                                        // preset 1000021.
                                        list.add(new TCUser(ja.getJSONObject(i)));
                                    }
                                }
                                if (!jo.isNull("pageInfo")) {
                                    pageInfo = new TCPageInfo(jo.getJSONObject("pageInfo"));
                                }
                            }
                        }
                        if (listener != null) {
                            listener.doComplete(list, pageInfo);
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 获取群列表
     *
     * @param listener 返回回调
     * @throws ThinkchatException
     */
    public void getGroupList(TCGroupListListener listener) throws ThinkchatException {
        // No form fields are sent. The call fetches every group in one reply, with no page or
        // pageSize.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000021;
        error.errorMessage = "数据加载失败";
        // The listener goes into request, so openUrl can use it before parsing starts.
        String response = request(SERVER + "/group/api/groupList", param, "POST", 1, listener);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                List<TCGroup> list = null;
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (!jo.isNull("data")) {
                            if (jo.get("data") instanceof JSONArray) {
                                JSONArray ja = jo.getJSONArray("data");
                                // Here the list is created only for a non-empty array. An empty
                                // array therefore reaches doComplete as null, unlike searchGroup,
                                // where it arrives as an empty list.
                                if (ja != null && ja.length() != 0) {
                                    list = new ArrayList<TCGroup>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        list.add(new TCGroup(ja.getJSONObject(i)));
                                    }

                                    // At this point the list has at least one entry, because the
                                    // array was non-empty and each iteration either added one or
                                    // threw.
                                    if (list != null && list.size() != 0) {
                                        // The groups go to TCChatManager together with the value
                                        // 200 before doComplete runs. A JSONException partway
                                        // through the loop skips this call entirely.
                                        TCChatManager.getInstance().insertGroupList(list, 200);
                                    }
                                }
                            }
                        }
                        if (listener != null) {
                            // Only the list is delivered; no pageInfo is read from this reply.
                            listener.doComplete(list);
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 创建临时会话
     *
     * @param name     名称
     * @param uids     成员id
     * @param listener
     * @throws ThinkchatException
     */
    public void createTempChat(String name, String uids, TCGroupDetailListener listener) throws ThinkchatException {
        // Creates a session from a name and a uids string. The uids text is posted as given, so
        // its format is up to the caller and the server.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("name", name);
        param.add("uids", uids);
        // null is passed as the listener, so openUrl cannot notify it for this call.
        String response = request(SERVER + "/session/api/add", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    // Success needs both code 0 and data that is a JSON object. A code-0 reply
                    // without such data falls through to onError with the preset 1000022, because
                    // only the else branch copies the state into error.
                    if (state.code == 0) {
                        if (!jo.isNull("data")) {
                            Object objInfo = jo.get("data");
                            if (objInfo instanceof JSONObject) {
                                JSONObject obj = (JSONObject) objInfo;
                                TCGroup group = new TCGroup(obj);
                                // The new session is passed to TCChatManager along with 300, then
                                // doComplete receives the same TCGroup instance.
                                TCChatManager.getInstance().insertGroup(group, 300);
                                if (listener != null) {
                                    listener.doComplete(group);
                                }
                                return;
                            }
                        }
                    } else {
                        // Only here are non-zero codes copied into error. The method uses an
                        // if/else rather than the early return found elsewhere.
                        error.errorCode = state.code;
                        if (!TextUtils.isEmpty(state.errorMsg)) {
                            error.errorMessage = state.errorMsg;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 删除临时会话
     *
     * @param sessionId 临时会话id
     * @throws ThinkchatException
     */
    public void deleteTempChat(String sessionId, TCBaseListener listener) throws ThinkchatException {
        // Sessions are keyed by the lowercase sessionid field, not groupid. The state handling
        // matches the group actions.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("sessionid", sessionId);
        String response = request(SERVER + "/session/api/delete", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 退出临时会话
     *
     * @param sessionId
     * @param listener
     * @throws ThinkchatException
     */
    public void exitTempChat(String sessionId, TCBaseListener listener) throws ThinkchatException {
        // Leaves a session through the quit endpoint, posting only sessionid.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("sessionid", sessionId);
        String response = request(SERVER + "/session/api/quit", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 把人加入会话
     *
     * @param sessionId 会话id
     * @param uids      要加入的人id
     * @throws ThinkchatException
     */
    public void addPersonToTempChat(String sessionId, String uids, TCBaseListener listener) throws ThinkchatException {
        // Adds people to a session. uids is posted as given, the same way createTempChat sends it.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("sessionid", sessionId);
        param.add("uids", uids);
        String response = request(SERVER + "/session/api/addUserToSession", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 把人从会话中踢出
     *
     * @param sessionId 会话id
     * @param fuid      要踢出的人id
     * @param listener  返回回调
     * @throws ThinkchatException
     */
    public void kickPersonFromTempChat(String sessionId, String fuid, TCBaseListener listener) throws ThinkchatException {
        // Removes one person, named by fuid, from the session through the remove endpoint.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("sessionid", sessionId);
        param.add("fuid", fuid);
        String response = request(SERVER + "/session/api/remove", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 设置临时会话是否接收消息
     *
     * @param sessionId 会话id
     * @param getMsg    是否接收消息
     * @param listener
     * @throws ThinkchatException
     */
    public void setTempChatMsgType(String sessionId, String getMsg, TCBaseListener listener) throws ThinkchatException {
        // Like setMsgType but for sessions: getmsg is passed through as the caller's string.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("sessionid", sessionId);
        param.add("getmsg", getMsg);
        String response = request(SERVER + "/session/api/getmsg", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 修改一个临时会话
     *
     * @param sessionId 会话id
     * @param name      修改的会话名称
     * @param listener
     * @throws ThinkchatException
     */
    public void editTempChat(String sessionId, String name, TCBaseListener listener) throws ThinkchatException {
        // Renames a session. The name is added without an emptiness check.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000022;
        error.errorMessage = "操作失败";
        param.add("sessionid", sessionId);
        param.add("name", name);
        String response = request(SERVER + "/session/api/edit", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (listener != null) {
                            listener.doComplete();
                        }
                        return;
                    }
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * 获取临时会话信息
     *
     * @param sessionId
     * @param listener
     * @throws ThinkchatException
     */
    public void getTempChatDetail(String sessionId, TCGroupDetailListener listener) throws ThinkchatException {
        // Unlike createTempChat, a code-0 reply without object data still succeeds here, and
        // doComplete receives null. Nothing is passed to TCChatManager.
        BaseParameters param = new BaseParameters();
        TCError error = new TCError();
        error.errorCode = 1000021;
        error.errorMessage = "数据加载失败";
        param.add("sessionid", sessionId);
        // Uses a null listener, unlike getGroupDetail, which hands its listener to request.
        String response = request(SERVER + "/session/api/detail", param, "POST", 1, null);
        if (response != null && !response.equals("") && !response.equals("null") && response.startsWith("{")) {
            try {
                TCGroup group = null;
                JSONObject jo = new JSONObject(response);
                if (!jo.isNull("state")) {
                    TCState state = new TCState(jo.getJSONObject("state"));
                    if (state.code == 0) {
                        if (!jo.isNull("data")) {
                            Object objInfo = jo.get("data");
                            if (objInfo instanceof JSONObject) {
                                JSONObject obj = (JSONObject) objInfo;
                                group = new TCGroup(obj);
                            }
                        }
                        if (listener != null) {
                            listener.doComplete(group);
                        }
                        return;
                    }
                    // A non-zero code replaces the preset 1000021, and the preset message is kept
                    // when errorMsg is empty.
                    error.errorCode = state.code;
                    if (!TextUtils.isEmpty(state.errorMsg)) {
                        error.errorMessage = state.errorMsg;
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Affects only calls that start afterwards on this instance, because each method reads SERVER
     * once while building its URL. Other instances keep their own value.
     */
    public void setServer(String server) { // 设置server地址
        this.SERVER = server;
    }

    /**
     * The single path to the network: it reorders the arguments for Utility.openUrl, with the
     * method before the params. Every method in this class passes a retryCount of 1. Each method
     * calls this outside its try block, so a ThinkchatException propagates to the method's caller,
     * and no listener callback is made in that method.
     */
    public String request(String url, BaseParameters params, String httpMethod, int retryCount, TCBaseListener listener) throws ThinkchatException {
        return Utility.openUrl(url, httpMethod, params, retryCount, listener);
    }
}
