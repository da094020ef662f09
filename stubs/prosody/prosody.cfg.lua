-- Prosody's configuration for the tests: Debian's Prosody is the chat SDK's real XMPP server here.
-- The SDK requires TLS, then logs in with SASL off (XEP-0078, plain password), so TLS is required
-- and legacy authentication is on. The test certificate for localhost and its key are
-- localhost.crt and localhost.key in this folder (certificates), made with: openssl req -x509
-- -newkey rsa:2048 -nodes -days 36500 -subj /CN=localhost -addext subjectAltName=DNS:localhost
-- -keyout localhost.key -out localhost.crt. Paths are relative to the working directory;
-- Prosody moves to data_path before it loads modules, so plugin_paths is read from target/prosody.
run_as_root = true
data_path = "target/prosody"
pidfile = "prosody.pid"
certificates = "."
log = { error = "*stderr" }
plugin_paths = { "../../stubs/prosody" }
modules_enabled = { "roster", "legacyauth", "tls", "posix", "bare_conflict" }
modules_disabled = { "s2s", "offline" }
c2s_ports = { 5222 }
c2s_require_encryption = true
authentication = "internal_plain"

VirtualHost "localhost"
