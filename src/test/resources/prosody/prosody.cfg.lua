-- The tests' own prosody: listens on 127.0.0.1 only, keeps its data, log and pid in a temporary
-- folder (@DIR@), runs as whoever runs the tests (root included), no TLS, no server-to-server.
-- XmppChatTest fills in @DIR@, @PORT@ and @DOMAIN@ and creates the accounts with prosodyctl.
run_as_root = true
daemonize = false
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
certificates = "@DIR@"
log = { info = "@DIR@/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
c2s_direct_tls_ports = {}
legacy_ssl_ports = {}
modules_enabled = { "roster"; "saslauth"; "disco"; "smacks"; "offline"; "ping" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "@DOMAIN@"

Component "conference.@DOMAIN@" "muc"
