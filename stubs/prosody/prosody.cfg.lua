-- XMPP server for the app: Debian's prosody (the real server, not a stand-in), virtual host xmpp.example
-- on 127.0.0.1:5222. Started in the foreground by stubs/stand-ins, which sets PROSODY_RUN_DIR (data and log).
-- No TLS is offered (Smack 4.0 uses STARTTLS whenever it is offered); PLAIN auth runs unencrypted.

local run_dir = ENV_PROSODY_RUN_DIR or "run"

run_as_root = true -- this machine runs everything as root
data_path = run_dir .. "/data"
certificates = run_dir .. "/certs" -- kept empty: no TLS
log = {
	{ levels = { min = "info" }, to = "file", filename = run_dir .. "/prosody.log" };
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"carbons";
	"offline";
	"register"; -- in-band registration: the app's server creates users' accounts with it
}
modules_disabled = { "tls"; "s2s"; "posix" }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true -- only from 127.0.0.1 (prosody's default registration allowlist)
authentication = "internal_hashed"
storage = "internal"

VirtualHost "xmpp.example"
