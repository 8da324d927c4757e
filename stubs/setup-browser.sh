#!/usr/bin/env bash
# Stand-in for a desktop Chrome with network: Debian's Chromium and chromedriver, put in WebDriverManager's cache
# so that WebDriverManager.chromedriver().setup() works offline, with a launcher beside the driver that starts
# Chromium with --no-sandbox and on the YouTube Studio stand-in (127.0.0.1:8443). See ../shared/browser-offline.md.
set -eu
if ! command -v chromedriver >/dev/null; then
    apt-get update && apt-get install -y chromium chromium-driver xvfb xauth
fi
version=$(chromedriver --version | awk '{print $2}')
major=${version%%.*}
case $(uname -m) in aarch64) arch=linux-arm64 ;; *) arch=linux64 ;; esac
cache=${WDM_CACHEPATH:-$HOME/.cache/selenium}
dir=$cache/offline/$arch/$version
mkdir -p "$dir"
cp /usr/lib/chromium/chromedriver "$dir/chromedriver"
cat > "$dir/chromium" <<'LAUNCHER'
#!/bin/sh
exec /usr/lib/chromium/chromium --no-sandbox --ignore-certificate-errors \
    "--host-resolver-rules=MAP studio.youtube.com 127.0.0.1:8443" "$@"
LAUNCHER
chmod +x "$dir/chromium"
ttl='00\:00\:00 01/01/2100 UTC'
printf 'chrome=%s\nchrome-ttl=%s\nchrome%s=%s\nchrome%s-ttl=%s\n' \
    "$major" "$ttl" "$major" "$version" "$major" "$ttl" > "$cache/resolution.properties"
