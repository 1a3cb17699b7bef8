# Unpacks the AndroidX libraries from Ivy; makes their R classes and res.apk with aapt.
set -e
cd target
for f in lib/*.aar; do
  d=aar/$(basename $f .aar)
  mkdir -p $d && unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
done
for f in lib/*.jar; do unzip -qo $f -d classes; done
mkdir -p r
sed -i 's/<id name=/<item type="id" name=/;/android:lStar/d' aar/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  $(printf -- '-S %s ' aar/*/res) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:) \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk
javac -nowarn -d classes $(find r -name R.java)
