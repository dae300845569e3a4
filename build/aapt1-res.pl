#!/usr/bin/perl -i
# Rewrites an AAR's resource XML (edited in place) into what aapt 1 with API 29 can link.
# First argument: the file listing API 29's android: attributes.
use strict;
use warnings;

my %known;
open(my $attrs, '<', shift @ARGV) or die;
chomp(my @names = <$attrs>);
@known{@names} = ();
close $attrs;

# Material's <macro>s: collect every value first, as references may come before the macro.
my %macro;
for my $file (@ARGV) {
    open(my $in, '<', $file) or die;
    local $/;
    my $text = <$in>;
    $macro{$1} = $2 while $text =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
}

my $current = '';
while (<>) {
    $current = $ARGV;
    s{<macro name="[^"]+">[^<]*</macro>}{}g;
    s{\@macro/([\w.]+)}{$macro{$1} // die "no macro $1"}ge;
    s{<id name=}{<item type="id" name=}g;
    s{<dimen name="([^"]+)">(-?[\d.]+%)</dimen>}{<item type="dimen" name="$1">$2</item>}g;
    s{<attr format="\w+" name="(android:\w+)"}{<attr name="$1"}g;
    # An android: attribute that API 29 lacks: a private attribute in a styleable (named so that the
    # styleable keeps its R field name), dropped elsewhere.
    s{<attr name="android:(\w+)"\s*/>}{exists $known{$1} ? $& : "<attr name=\"android_$1\" format=\"float\"/>"}ge;
    s{<item name="android:(\w+)">[^<]*</item>}{exists $known{$1} ? $& : ''}ge;
    s{"\@id/}{"\@+id/}g if $current =~ m{/layout[^/]*/};
    print;
}
