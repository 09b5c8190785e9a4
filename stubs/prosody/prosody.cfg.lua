-- Prosody (Debian's XMPP server) configured for runs and tests on this machine: on 127.0.0.1,
-- STARTTLS with the self-signed certificate xmpp.crt/xmpp.key in the folder (the phone requires
-- it; the unit stand-ins may stay plain), plain-text login, no server-to-server links. The folder
-- and port come from the environment (ACSMART_PROSODY_DIR, ACSMART_XMPP_PORT); the virtual host
-- is the app's XMPP service name.
local dir = os.getenv("ACSMART_PROSODY_DIR") or "/tmp/acsmart-prosody"
run_as_root = true
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = dir
ssl = { certificate = dir .. "/xmpp.crt"; key = dir .. "/xmpp.key" }
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(os.getenv("ACSMART_XMPP_PORT") or "15222") }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
modules_enabled = { "roster"; "saslauth"; "disco"; "presence"; "ping"; "posix"; "tls" }
modules_disabled = { "s2s" }
VirtualHost "tt.example"
