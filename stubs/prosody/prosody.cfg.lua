-- Prosody's configuration for the tests: Debian's Prosody is the chat SDK's real XMPP server here.
-- The SDK logs in with SASL off (XEP-0078, plain password), so legacy authentication is on, no
-- encryption is asked for and no certificates exist. Paths are relative to the working directory;
-- Prosody moves to data_path before it loads modules, so plugin_paths is read from target/prosody.
run_as_root = true
data_path = "target/prosody"
pidfile = "prosody.pid"
certificates = "."
log = { error = "*stderr" }
plugin_paths = { "../../stubs/prosody" }
modules_enabled = { "roster", "legacyauth", "posix", "bare_conflict" }
modules_disabled = { "s2s", "offline" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

VirtualHost "localhost"
