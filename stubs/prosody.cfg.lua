-- Stand-in for the app's push server (androidpn style XMPP server): Debian's prosody, started by
-- .ci/run and the README's start with `mkdir -p /tmp/prosody-pad/data && prosody --config stubs/prosody.cfg.lua`.
-- The app connects to xmppHost:xmppPort of res/raw/androidpn.properties (127.0.0.1:5222), so the
-- XMPP domain is "127.0.0.1"; accounts are made by the app's in-band registration.
run_as_root = true
daemonize = false
pidfile = "/tmp/prosody-pad/prosody.pid"
data_path = "/tmp/prosody-pad/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "ping"; "posix"; }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "/tmp/prosody-pad/prosody.log" }
VirtualHost "127.0.0.1"
