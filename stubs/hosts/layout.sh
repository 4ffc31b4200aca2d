#!/bin/sh
# Lays the sample hosts out in DIR: copies the homes of this folder there, writes DIR/oratab
# from oratab.in, puts the absolute DIR for @HOSTS@ in every copied file and makes the dump
# folders. Prints the java -D settings of a run on them (cluster runs add the second line's).
set -e
[ $# -eq 1 ] || { echo "usage: $0 DIR" >&2; exit 1; }
SRC=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1"
DIR=$(cd "$1" && pwd)
for d in "$SRC"/*/; do cp -R "$d" "$DIR"/; done
grep -rl "@HOSTS@" "$DIR" | while read -r f; do sed -i "s#@HOSTS@#$DIR#g" "$f"; done
sed "s#@HOSTS@#$DIR#g" "$SRC/oratab.in" > "$DIR/oratab"
for h in home92/admin/ORCL home92/admin/RAC home80/admin/OLD8 asmhome/admin/+ASM; do
  mkdir -p "$DIR/$h/bdump" "$DIR/$h/udump" "$DIR/$h/cdump"
done
mkdir -p "$DIR/newhome/dbs" "$DIR/home92/rdbms/audit"
echo "-DORACLE_HOME=$DIR/newhome -Doracle.oratab=$DIR/oratab"
echo "# cluster: -Doracle.cluster.nodes=node1,node2 -Doracle.cluster.registry=$DIR/cluster/registry.properties"
