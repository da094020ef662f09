-- A Prosody module of the tests' XMPP server, no part of the SDK: Prosody closes a session that a
-- new login with the same resource replaces with <conflict/> followed by a <text>, and Smack 3.2.1
-- names a stream error after its last child, so the SDK would read "text" and reconnect. This
-- sends the bare condition, which the SDK reads as "conflict".
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
