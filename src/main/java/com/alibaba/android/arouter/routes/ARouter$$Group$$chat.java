/*
 * Registers the chat screens. Each put maps a path key to a RouteMeta that holds the activity
 * class, a lowercased copy of the path, the group "chat" and a map from each extra's key to a type
 * code. The map belongs to the caller, and this class keeps no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mall.taozhao.message.activity.BulkAssistantActivity;
import com.mall.taozhao.message.activity.ChatUserSelectActivity;
import com.mall.taozhao.message.activity.GroupSettingActivity;
import com.mall.taozhao.message.activity.PushFindLicenseActivity;
import com.mall.taozhao.message.activity.SearchClientActivity;
import com.mall.taozhao.message.activity.SearchFriendActivity;
import com.mall.taozhao.message.activity.SingleSettingActivity;
import com.mall.taozhao.message.activity.TransferGroupActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any entry stored under the same key, so if a path is written twice into the
    // same map, only the last RouteMeta survives. The keys are case-sensitive, while the path
    // stored in the RouteMeta is lowercased. For example, "/chat/PushFindLicenseActivity" is
    // stored as "/chat/pushfindlicenseactivity".
    atlas.put("/chat/PushFindLicenseActivity", RouteMeta.build(RouteType.ACTIVITY, PushFindLicenseActivity.class, "/chat/pushfindlicenseactivity", "chat", new HashMap<String, Integer>() {{put("BUNDLE_PUSH_MESSAGE", 10); }}, -1, -2147483648));
    // A null parameter map means the route declares no extras.
    atlas.put("/chat/bulkAssistantActivity", RouteMeta.build(RouteType.ACTIVITY, BulkAssistantActivity.class, "/chat/bulkassistantactivity", "chat", null, -1, -2147483648));
    // The key's last segment differs from the class name, so callers must use this key exactly as
    // written.
    atlas.put("/chat/chatBrokerSelectActivity", RouteMeta.build(RouteType.ACTIVITY, ChatUserSelectActivity.class, "/chat/chatbrokerselectactivity", "chat", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/chat/groupSettingActivity", RouteMeta.build(RouteType.ACTIVITY, GroupSettingActivity.class, "/chat/groupsettingactivity", "chat", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/chat/groupTransferActivity", RouteMeta.build(RouteType.ACTIVITY, TransferGroupActivity.class, "/chat/grouptransferactivity", "chat", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    // Codes belong to each key: BUNDLE_STATE and BUNDLE_TYPE share 3, and BUNDLE_ID keeps the 8 it
    // has in every other chat route.
    atlas.put("/chat/searchClientActivity", RouteMeta.build(RouteType.ACTIVITY, SearchClientActivity.class, "/chat/searchclientactivity", "chat", new HashMap<String, Integer>() {{put("BUNDLE_STATE", 3); put("BUNDLE_TYPE", 3); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/chat/searchFriendActivity", RouteMeta.build(RouteType.ACTIVITY, SearchFriendActivity.class, "/chat/searchfriendactivity", "chat", null, -1, -2147483648));
    atlas.put("/chat/singleSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SingleSettingActivity.class, "/chat/singlesettingactivity", "chat", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
  }
}
