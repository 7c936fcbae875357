#!/usr/bin/env bash
# Starts one of the programs from the build: ./run.sh <main class> [args...]
# Build first with `mvn -B verify` (or `mvn -B -DskipTests package`).
set -euo pipefail
cd "$(dirname "$0")"
T=target
if [ ! -f $T/classpath.txt ]; then
  mvn -B -q dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=$T/classpath.txt
fi
exec java \
  --patch-module=java.base=$T/patch/java.base \
  --patch-module=java.desktop=$T/patch/java.desktop \
  --patch-module=jdk.unsupported=$T/patch/jdk.unsupported \
  --add-exports=java.base/java.net=ALL-UNNAMED \
  --add-exports=java.base/sun.net.www.http=ALL-UNNAMED \
  --add-exports=java.base/sun.net.www.protocol.http=ALL-UNNAMED \
  --add-exports=java.desktop/java.awt.peer=ALL-UNNAMED \
  --add-exports=java.desktop/sun.awt=ALL-UNNAMED \
  --add-exports=java.desktop/sun.awt.motif=ALL-UNNAMED \
  --add-exports=java.desktop/sun.awt.windows=ALL-UNNAMED \
  --add-exports=jdk.unsupported/sun.misc=ALL-UNNAMED \
  -Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB \
  -Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB \
  ${JAVA_OPTS:-} \
  -cp "$T/classes:$(cat $T/classpath.txt)" "$@"
