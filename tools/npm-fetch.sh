#!/usr/bin/env bash
# Fetches the npm packages the app's React Native part uses, by name and version, into <basedir>/.npm/<name>/:
#   react-native 0.61.5           its android/ folder is a local Maven repository holding the react-native AAR
#                                 (pom.xml names it as the repository "npm-react-native")
#   react-native-svg 9.13.6, react-native-linear-gradient 2.5.6, react-native-view-shot 3.0.2
#                                 Java sources (android/src/main/java), compiled with the app (pom.xml adds them)
# Run before Maven resolves dependencies (.ci/run does); a package already unpacked is kept.
# Usage: npm-fetch.sh <basedir>
set -euo pipefail
BASEDIR=${1:-$(cd "$(dirname "$0")/.." && pwd)}
DEST=$BASEDIR/.npm
PACKAGES="react-native@0.61.5 react-native-svg@9.13.6 react-native-linear-gradient@2.5.6 react-native-view-shot@3.0.2"
command -v npm >/dev/null || { echo "npm not found: apt-get install npm" >&2; exit 1; }
mkdir -p "$DEST"
for spec in $PACKAGES; do
  name=${spec%@*}
  if [ -f "$DEST/$name/package.json" ] && grep -q "\"version\": \"${spec##*@}\"" "$DEST/$name/package.json"; then
    continue
  fi
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack --silent --prefer-offline "$spec" >/dev/null)
  rm -rf "${DEST:?}/$name" && mkdir -p "$DEST/$name"
  # only package.json and android/ are needed (react-native's JS is not)
  tar xzf "$tmp"/*.tgz -C "$DEST/$name" --strip-components=1 package/package.json package/android
  rm -rf "$tmp"
done
